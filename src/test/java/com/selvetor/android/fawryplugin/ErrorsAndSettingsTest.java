/*
 * Covers failure handling and global switches: connection failures with retry and cancel, business
 * errors from the server, skipping customer input, logging, offline mockups and theme styles.
 * Several tests repoint FawrySdk.serverURL while a flow is open, between the running server, a
 * closed local port and an HTTPS server that answers with an empty body. Each request therefore
 * goes wherever the field points when it is sent. The static FawryPluginAppClass username and
 * email are cleared after each test. Dialog checks go through shownDialogs, which renders every
 * open plug-in dialog as "title: message".
 */
package com.selvetor.android.fawryplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;
import com.selvetor.android.fawryplugin.views.fragments.ConfirmationFragment;
import com.selvetor.android.fawryplugin.views.fragments.CustomerDataFragment;
import com.selvetor.android.fawryplugin.views.fragments.PaymentFragment;
import com.selvetor.android.fawryplugin.views.fragments.ReceiptFragment;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import paymentserver.PaymentServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.UUID;


/** Network failure retry/cancel, business errors, skipCustomerInput, logging, mockups, styles. */
@RunWith(RobolectricTestRunner.class)
public class ErrorsAndSettingsTest extends TestSupport {
    /**
     * Messages the plug-in is expected to show for a refused connection and for an empty response
     * body, matched exactly.
     */
    private static final String NO_CONNECTION = "Connection Exception, make sure that you are connecting to the internet";
    private static final String EMPTY_BODY = "response body cannot be empty or null";

    @After
    public void resetCustomer() {
        FawryPluginAppClass.username = null;
        FawryPluginAppClass.email = null;
    }

    @Test
    public void networkFailureOffersRetryAndCancel() throws Exception {
        // A URL on a local port that nothing listens on, so every request to it is refused.
        String closed = closedPortUrl();
        FawrySdk.initialize(host, closed, callback, "MERCHANT_A", "REF-1", twoItems(), FawrySdk.Language.EN, 7, null,
                UUID.randomUUID());
        FawryPaymentActivity failing = launch(FawryPaymentActivity.class);
        waitForDialog(NO_CONNECTION);
        // The URL is switched back before OK, so the retry reaches the live server.
        FawrySdk.serverURL = server.url();
        // OK acts as Retry: the same merchant request goes out again, and the flow reaches the
        // customer step.
        clickDialogButton(R.id.custom_dialog_okBtn_id);
        waitForScreen(failing, CustomerDataFragment.class);

        // a later request: Cancel leaves the step open, Retry sends it again and the flow goes on
        enterCustomer(failing);
        toConfirmation(failing);
        FawrySdk.serverURL = closed;
        click(failing, R.id.confirm_button);
        waitForDialog(NO_CONNECTION);
        // Cancel after a failure in the middle of the flow keeps both the activity and the current
        // step.
        clickDialogButton(R.id.custom_dialog_cancelBtn_id);
        assertFalse(failing.isFinishing());
        assertTrue(UiUtils.getCurrentFragment(failing) instanceof ConfirmationFragment);
        click(failing, R.id.confirm_button);
        waitForDialog(NO_CONNECTION);
        FawrySdk.serverURL = server.url();
        clickDialogButton(R.id.custom_dialog_okBtn_id);
        waitForScreen(failing, ReceiptFragment.class);

        // Cancel on the merchant fetch closes the plug-in
        FawrySdk.serverURL = closed;
        FawryPaymentActivity cancelled = launch(FawryPaymentActivity.class);
        waitForDialog(NO_CONNECTION);
        clickDialogButton(R.id.custom_dialog_cancelBtn_id);
        // Cancel on the very first request finishes the activity, unlike a failure on a later
        // step.
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void businessErrorsShowTheServerMessageAndRunOnFailure() throws Exception {
        FawryPaymentActivity unknown = startPayment("NO_SUCH_MERCHANT", twoItems(), FawryPaymentActivity.class);
        waitForDialog("Unknown merchant");
        // An unknown merchant shows the server's message; the activity stays open, and no step
        // fragment is added.
        assertFalse(unknown.isFinishing() || UiUtils.getCurrentFragment(unknown) != null);

        // an empty body: the validator's dialog, then ConfirmationFragment's onFailure dialog
        FawryPaymentActivity pay = startPayment("MERCHANT_A", twoItems(), FawryPaymentActivity.class);
        enterCustomer(pay);
        toConfirmation(pay);
        HttpsServer empty = emptyBodyServer();
        try {
            // Points the plug-in at a server that answers 200 with no body.
            FawrySdk.serverURL = "https://127.0.0.1:" + empty.getAddress().getPort() + "/api";
            click(pay, R.id.confirm_button);
            waitForDialog(EMPTY_BODY);
            // Two dialogs are expected with the same message, one titled with sdk_name and one
            // with fawry_plugin_error_title; the first is waited for and then checked.
            waitUntil(() -> shownDialogs().contains(pay.getString(R.string.sdk_name) + ": " + EMPTY_BODY));
            assertTrue(shownDialogs().contains(pay.getString(R.string.fawry_plugin_error_title) + ": " + EMPTY_BODY));
            assertTrue(UiUtils.getCurrentFragment(pay) instanceof ConfirmationFragment);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            empty.stop(0);
        }
    }

    @Test
    public void skipCustomerInputMovesOnWithTheHostsCustomer() {
        // turned on after initialize, with no customer stored: the user enters the data by hand
        FawrySdk.initialize(host, server.url(), callback, "MERCHANT_A", "REF-1", twoItems(), FawrySdk.Language.EN, 7, null,
                UUID.randomUUID());
        // With no customer stored, skipCustomerInput has nothing to use, so the customer screen
        // stays and keeps its continue button.
        CustomerManager.getInstance().setCustomerData(null);
        FawryPluginAppClass.skipCustomerInput = true;
        FawryPaymentActivity manual = launch(FawryPaymentActivity.class);
        waitForScreen(manual, CustomerDataFragment.class);
        assertEquals(View.VISIBLE, manual.findViewById(R.id.continue_button).getVisibility());
        enterCustomer(manual);
        waitForScreen(manual, PaymentFragment.class);

        // With the static username and email set before startPayment, the flow skips the customer
        // step, and the bill carries these values as mobileNumber and email.
        FawryPluginAppClass.username = "01012345678";
        FawryPluginAppClass.email = "buyer@example.com";
        FawryPaymentActivity pay = startPayment("MERCHANT_A", twoItems(), FawryPaymentActivity.class);
        toConfirmation(pay);
        click(pay, R.id.confirm_button);
        waitForScreen(pay, ReceiptFragment.class);
        assertEquals("105.0 EGP", text(pay, R.id.cost_value_text_view));
        JsonObject customer = server.lastRequest("BillUploadRq").getAsJsonObject("customerData");
        assertEquals("buyer@example.com", customer.get("email").getAsString());
        assertEquals("01012345678", customer.get("mobileNumber").getAsString());
    }

    @Test
    public void loggingWritesAndShowsEachAnswerOnlyWhenEnabled() {
        // Logging is off here, so the dialog shows no raw response and nothing is logged under
        // PaymentPlugin.
        startPayment("NO_SUCH_MERCHANT", twoItems(), FawryPaymentActivity.class);
        waitForDialog("Unknown merchant");
        assertFalse(shownDialogs(), shownDialogs().contains("for testing"));
        assertTrue(ShadowLog.getLogsForTag("PaymentPlugin").isEmpty());

        // With logging on, the dialog also shows the raw response after "for testing", and a log
        // entry carries the exception.
        FawryPluginAppClass.enableLogging = true;
        startPayment("NO_SUCH_MERCHANT", twoItems(), FawryPaymentActivity.class);
        waitUntil(() -> !ShadowLog.getLogsForTag("PaymentPlugin").isEmpty());
        assertTrue(shownDialogs(), shownDialogs().contains("for testing: {\"statusCode\":9901"));
        // the merchant fetch's onFailure logs the business error
        assertEquals(9901, ((FawryException) ShadowLog.getLogsForTag("PaymentPlugin").get(0).throwable).getStatusCode());
    }

    @Test
    public void mockupsRunACheckoutWithoutTheServer() {
        // The server is stopped so any network call would fail; the receipt can only come from
        // mockups.
        server.stop();
        FawryPluginAppClass.enableMockups = true;
        FawryPaymentActivity pay = startPayment("MERCHANT_A", twoItems(), FawryPaymentActivity.class);
        enterCustomer(pay);
        toConfirmation(pay);
        click(pay, R.id.confirm_button);
        waitForScreen(pay, ReceiptFragment.class);
        // The mockups give this fixed order number.
        assertEquals("100000001", text(pay, R.id.order_number_value_text_view));
        assertEquals("100000001", callback.successes.get(0));
    }

    @Test
    public void stylesPickTheirThemes() {
        FawryPaymentActivity first = startPayment("MERCHANT_A", twoItems(), FawryPaymentActivity.class);
        // The first activity uses style1; init(STYLE2) affects activities launched after it.
        assertEquals(first.getColor(R.color.style1_primary), colorPrimary(first));
        FawrySdk.init(FawrySdk.Styles.STYLE2);
        FawryPaymentActivity second = launch(FawryPaymentActivity.class);
        assertEquals(second.getColor(R.color.style2_primary), colorPrimary(second));
    }

    private static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        // Resolving with resolveRefs true leaves the final color in value.data; assertTrue fails
        // if the theme has no colorPrimary.
        assertTrue(activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true));
        return value.data;
    }


    /**
     * Chooses pay at store on the payment step and continues to confirmation; the caller must
     * already have passed the customer step.
     */
    private static void toConfirmation(Activity pay) {
        waitForScreen(pay, PaymentFragment.class);
        click(pay, R.id.payment_method_edit_text);
        choose("Pay at store");
        click(pay, R.id.continue_button);
        waitForScreen(pay, ConfirmationFragment.class);
    }

    /** "title: message" of each plug-in dialog now showing. */
    private static String shownDialogs() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.custom_dialog_title_id);
            TextView message = dialog.findViewById(R.id.custom_dialog_message_id);
            // getShownDialogs also lists dialogs shown earlier, so dismissed ones are skipped,
            // along with any dialog that lacks the plug-in's title and message views.
            if (dialog.isShowing() && title != null && message != null) {
                out.append(title.getText()).append(": ").append(message.getText()).append('\n');
            }
        }
        return out.toString();
    }

    private static void waitForDialog(String message) {
        // Waits until some open dialog ends its line with this message, then requires that the
        // message dialogMessage reads is exactly this text.
        waitUntil(() -> shownDialogs().contains(": " + message));
        assertEquals(message, dialogMessage());
    }

    private static String closedPortUrl() throws Exception {
        // Port 0 takes a free port, and try-with-resources closes the socket before returning, so
        // the URL points at a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return "https://127.0.0.1:" + socket.getLocalPort() + "/api";
        }
    }

    /** A server (the stand-in's key store) that answers every request 200 with an empty body. */
    private static HttpsServer emptyBodyServer() throws Exception {
        // Uses the key store named by the stub.tls.keystore property, the same one the test server
        // uses.
        HttpsServer https = PaymentServer.httpsServer(System.getProperty("stub.tls.keystore"), "changeit".toCharArray());
        https.createContext("/", exchange -> {
            // The request body is read in full before the reply is sent.
            exchange.getRequestBody().readAllBytes();
            // A length of -1 sends a 200 response with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        https.start();
        return https;
    }
}
