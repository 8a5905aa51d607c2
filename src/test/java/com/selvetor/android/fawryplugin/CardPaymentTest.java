/*
 * Drives card checkouts end to end under Robolectric. Each test reaches the payment step through
 * toCardFields, enters a card through toConfirmation and then confirms. When a card needs 3-D
 * Secure, the plug-in starts MigsActivity for a result. authenticate builds that activity, replays
 * its recorded form post against the test server over HTTPS, feeds the redirect target to the
 * page's WebViewClient and hands the result back to the paying activity. The shadow registered in
 * @Config captures that post, because Robolectric's WebView sends nothing. The assertions read the
 * server's recorded requests, the receipt views and the host callback's successes.
 */
package com.selvetor.android.fawryplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;
import com.selvetor.android.fawryplugin.views.activities.MigsActivity;
import com.selvetor.android.fawryplugin.views.fragments.ConfirmationFragment;
import com.selvetor.android.fawryplugin.views.fragments.PaymentFragment;
import com.selvetor.android.fawryplugin.views.fragments.ReceiptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Year;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

/** Card payment (card entry, anonymous pay, 3-D Secure through MIGS) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardPaymentTest.PostRecordingWebView.class)
public class CardPaymentTest extends TestSupport {
    /**
     * Last two digits of the year after next, padded by %02d so a value under 10 still has two
     * characters; the tests append it to a month to build an MMYY expiry that has not passed.
     */
    private static final String YY = String.format("%02d", (Year.now().getValue() + 2) % 100);

    /** Robolectric's WebView loads nothing; this keeps what MigsActivity posts. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Target and body of the last postUrl call; both are null until MigsActivity posts, and
         * any later post overwrites them.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * Replaces WebView.postUrl for every WebView in these tests, so authenticate can later
         * replay the form body against the server.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    @Test
    public void visaWithout3dSecurePaysAnonymouslyToReceipt() {
        // Makes the server accept AnonymousPay; the cancellation test leaves this out and gets
        // "Payment declined".
        server.approvePayments(true);
        FawryPaymentActivity pay = toConfirmation("4111111111111111");
        click(pay, R.id.confirm_button);
        waitForScreen(pay, ReceiptFragment.class);
        // This card is expected to skip 3-D Secure: no MigsRequest reaches the server, and the
        // AnonymousPay body carries no 3-D Secure parameters.
        assertNull(server.lastRequest("MigsRequest"));
        assertFalse(server.lastRequest("AnonymousPay").has("anonymousPaymentMigsResquestParameters"));
        assertReceipt(pay);
    }

    @Test
    public void masterCardPaysAfter3dSecure() throws Exception {
        server.approvePayments(true);
        FawryPaymentActivity pay = toConfirmation("5555555555554444");
        click(pay, R.id.confirm_button);
        // authenticate returns the query string of the 3-D Secure return URL; the payment must
        // forward exactly that string in anonymousPaymentMigsResquestParameters.
        String query = authenticate(pay);
        waitForScreen(pay, ReceiptFragment.class);
        assertEquals(query, server.lastRequest("AnonymousPay").get("anonymousPaymentMigsResquestParameters").getAsString());
        assertReceipt(pay);
    }

    @Test
    public void cancelled3dSecureAndDeclinedPaymentStayOnConfirmation() throws Exception {
        // No approvePayments call here, so once 3-D Secure passes on the second attempt, the
        // server declines the payment.
        FawryPaymentActivity pay = toConfirmation("5555555555554444");
        click(pay, R.id.confirm_button);
        IntentForResult started = migsStarted(pay);
        // Built by hand from the captured intent, because Robolectric never launches a started
        // activity itself.
        MigsActivity migs = Robolectric.buildActivity(MigsActivity.class, started.intent).setup().get();
        // Back on the 3-D Secure page ends it, and its result code and intent, whatever they are,
        // go back to the paying activity as onActivityResult would receive them.
        migs.onBackPressed();
        shadowOf(pay).receiveResult(started.intent, shadowOf(migs).getResultCode(), shadowOf(migs).getResultIntent());
        // Lets the main looper run the posted work that shows the failure dialog.
        idle();
        assertEquals("Failed to authenticate with MIGS", dialogMessage());
        // No AnonymousPay was sent, so a failed authentication stops before any payment request.
        assertNull(server.lastRequest("AnonymousPay"));
        // The dialog is dismissed so that the next confirm click reaches the screen beneath it.
        clickDialogButton(R.id.custom_dialog_okBtn_id);

        // 3-D Secure passes, but the server declines the payment
        click(pay, R.id.confirm_button);
        authenticate(pay);
        // The decline comes back from a server round trip, so the dialog is polled for rather than
        // checked once.
        waitUntil(() -> "Payment declined".equals(dialogMessage()));
        assertTrue(UiUtils.getCurrentFragment(pay) instanceof ConfirmationFragment);
        // A declined payment must leave no stored AnonymousPay response and must fire no success
        // callback.
        assertNull(FinancialTrxManager.getInstance().getAnonymousPayResponse());
        assertTrue(callback.successes.isEmpty());
    }

    @Test
    public void cardFieldsFormatMoveFocusAndRejectBadValues() {
        // Typing one character at a time lets the watchers react to each keystroke: spaces every
        // four digits, a slash after the month, and focus moves on when each field completes.
        FawryPaymentActivity pay = toCardFields();
        typeChars(pay, R.id.card_number_edit_text, "5555555555554444");
        assertEquals("5555 5555 5555 4444", text(pay, R.id.card_number_edit_text));
        // Focus leaves the number field on its own after the 16th digit.
        assertTrue(pay.findViewById(R.id.card_expiry_date_edit_text).isFocused());
        typeChars(pay, R.id.card_expiry_date_edit_text, "12");
        // The slash is inserted as soon as the second month digit arrives, before any year digit.
        assertEquals("12/", text(pay, R.id.card_expiry_date_edit_text));
        typeChars(pay, R.id.card_expiry_date_edit_text, YY);
        assertEquals("12/" + YY, text(pay, R.id.card_expiry_date_edit_text));
        assertTrue(pay.findViewById(R.id.card_cvv_edit_text).isFocused());
        typeChars(pay, R.id.card_cvv_edit_text, "123");
        assertTrue(pay.findViewById(R.id.continue_button).isFocused());

        // Each case breaks a single field and expects the error on that field's layout only: 15
        // digits, a 6-prefixed number, month 13, an expiry already past, and a two-digit CVV.
        int number = R.id.card_number_text_input_layout, expiry = R.id.card_expiry_date_text_input_layout;
        String visa = "4111111111111111", date = "12" + YY;
        assertRejected(pay, "411111111111111", date, "123", number, R.string.invalid_value_card_number);
        assertRejected(pay, "6011111111111117", date, "123", number, R.string.invalid_value_card_number);
        assertRejected(pay, visa, "13" + YY, "123", expiry, R.string.invalid_value_card_exp_date);
        assertRejected(pay, visa, "0120", "123", expiry, R.string.invalid_value_card_exp_date);
        assertRejected(pay, visa, date, "12", R.id.card_cvv_text_input_layout, R.string.invalid_value_card_cvc);

        // a card stays valid to the end of its expiry month
        enterCard(pay, visa, new SimpleDateFormat("MMyy").format(new Date()), "123");
        // The current month formatted as MMyy has the same four-digit shape as the typed dates,
        // for example 0327, and must pass to ConfirmationFragment.
        click(pay, R.id.continue_button);
        waitForScreen(pay, ConfirmationFragment.class);
    }

    /**
     * Starts a payment, passes the customer step and picks "Credit card", which must reveal the
     * card details view; the result sits on PaymentFragment with empty card fields.
     */
    private FawryPaymentActivity toCardFields() {
        FawryPaymentActivity pay = startPayment("MERCHANT_A", twoItems(), FawryPaymentActivity.class);
        enterCustomer(pay);
        waitForScreen(pay, PaymentFragment.class);
        click(pay, R.id.payment_method_edit_text);
        choose("Credit card");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.card_details_card_view).getVisibility());
        return pay;
    }

    /**
     * Enters the given number with a future expiry and CVV 123, then continues; the
     * ConfirmationFragment wait fails the test if any field is rejected.
     */
    private FawryPaymentActivity toConfirmation(String cardNumber) {
        FawryPaymentActivity pay = toCardFields();
        enterCard(pay, cardNumber, "12" + YY, "123");
        click(pay, R.id.continue_button);
        waitForScreen(pay, ConfirmationFragment.class);
        return pay;
    }


    /**
     * append adds one character per call, so a text watcher runs once per keystroke as in real
     * typing; setText would hand it the whole value in one change.
     */
    private static void typeChars(Activity pay, int editTextId, String chars) {
        for (char c : chars.toCharArray()) {
            ((TextView) pay.findViewById(editTextId)).append(String.valueOf(c));
        }
    }

    /** Continue with these values: only that layout shows that message, and the screen stays. */
    private static void assertRejected(Activity pay, String number, String expiry, String cvv, int layoutId, int message) {
        assertCardRejected(pay, R.id.continue_button, number, expiry, cvv, layoutId, message);
        // A rejected card must leave PaymentFragment as the current fragment, with no move to
        // confirmation.
        assertTrue(UiUtils.getCurrentFragment(pay) instanceof PaymentFragment);
    }

    /**
     * Polls until the plug-in has started an activity for a result, consumes that request and
     * checks that it targets MigsActivity.
     */
    private static IntentForResult migsStarted(Activity pay) {
        waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        // getNextStartedActivityForResult removes the request from the queue, which is why the
        // second confirm in the cancellation test can wait for a fresh one.
        IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(MigsActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /**
     * Runs the 3-D Secure page: posts what it posted to the server itself, hands the 302 target to
     * its WebViewClient and passes its result back. Returns the return URL's query.
     */
    private String authenticate(Activity pay) throws Exception {
        IntentForResult started = migsStarted(pay);
        MigsActivity migs = Robolectric.buildActivity(MigsActivity.class, started.intent).setup().get();
        // The WebView is taken as the first child of the content view, so this relies on
        // MigsActivity's content being that WebView.
        WebView webView = (WebView) ((ViewGroup) migs.findViewById(android.R.id.content)).getChildAt(0);
        PostRecordingWebView posted = Shadow.extract(webView);
        // The page must post to the server's /migs/pay endpoint, whose URL is the server URL with
        // /api replaced.
        assertEquals(server.url().replace("/api", "/migs/pay"), posted.postedUrl);

        HttpsURLConnection connection = (HttpsURLConnection) new URL(posted.postedUrl).openConnection();
        // Redirects are not followed, so the 302 and its Location header, the return URL, can be
        // read and handed to the WebViewClient.
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Sends the recorded form body unchanged, because the shadowed postUrl itself sent
        // nothing.
        connection.getOutputStream().write(posted.postedData);
        assertEquals(302, connection.getResponseCode());
        String location = connection.getHeaderField("Location");

        // True means the client handled the return URL itself; it is expected to finish
        // MigsActivity with RESULT_OK and the URL's query under 3DS_AUTHENTICATION.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location));
        assertEquals(Activity.RESULT_OK, shadowOf(migs).getResultCode());
        Intent result = shadowOf(migs).getResultIntent();
        assertEquals(new URL(location).getQuery(), result.getStringExtra("3DS_AUTHENTICATION"));
        // Delivers the result as onActivityResult would, which lets the paying activity go on to
        // AnonymousPay.
        shadowOf(pay).receiveResult(started.intent, Activity.RESULT_OK, result);
        return result.getStringExtra("3DS_AUTHENTICATION");
    }

    /**
     * Receipt checks: the card payment message, a nine-digit order number, and exactly one host
     * success callback that carries that number.
     */
    private void assertReceipt(Activity pay) {
        assertEquals(pay.getString(R.string.pay_using_cc_receipt_message), text(pay, R.id.receipt_user_message_text_view));
        String orderNumber = text(pay, R.id.order_number_value_text_view);
        assertTrue(orderNumber, orderNumber.matches("\\d{9}"));
        assertEquals(1, callback.successes.size());
        assertEquals(orderNumber, callback.successes.get(0));
    }

}
