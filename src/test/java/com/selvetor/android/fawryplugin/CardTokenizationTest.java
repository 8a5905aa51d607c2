/*
 * Exercises the card tokenization screen. startTokenizer initializes the SDK in tokenizer mode
 * with a merchant, a profile and the customer's contact details, launches CardTokenizationActivity
 * and waits for SavingCardFragment. A saved card must produce a SaveCardRq built from the typed
 * fields and the initialize arguments. Dismissing the success dialog then gives a RESULT_OK intent
 * holding a card_token parcel and the host's custom_param. Refusals and exits instead finish with
 * RESULT_CANCELED and a FawryError under error_object, which holds the last server error or an
 * empty one.
 */
package com.selvetor.android.fawryplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.models.FawryCardToken;
import com.selvetor.android.fawryplugin.models.FawryError;
import com.selvetor.android.fawryplugin.views.activities.CardTokenizationActivity;
import com.selvetor.android.fawryplugin.views.fragments.SavingCardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.UUID;

/** Card tokenization: saving a card against the stand-in server and what goes back to the host. */
@RunWith(RobolectricTestRunner.class)
public class CardTokenizationTest extends TestSupport {

    @Test
    public void savingCardReturnsTokenToHost() {
        // Each test starts from a fresh initializeCardTokenizer call, so the profile and customer
        // details come only from these arguments.
        CardTokenizationActivity screen = startTokenizer("PROFILE-7");
        // no stepper on this screen
        assertNull(screen.findViewById(R.id.stepper_header_text_view));

        // a card that expires this month is still valid
        String thisMonth = new SimpleDateFormat("MMyy").format(new Date());
        // Typed through the inherited enterCard helper, with the expiry as four MMyy digits and no
        // slash.
        enterCard(screen, "4111111111111111", thisMonth, "123");
        click(screen, R.id.submit_button);
        // The success dialog only appears after a server round trip, so it is polled for.
        waitUntil(() -> screen.getString(R.string.your_card_has_been_added_successfully).equals(dialogMessage()));
        // The request splits the MMyy value: the first two characters become expiryMonth and the
        // last two expiryYear, so 0327 gives 03 and 27. The merchant code is sent twice, at top
        // level and as merchant.accountNumber.
        JsonObject request = server.lastRequest("SaveCardRq");
        assertEquals("4111111111111111", request.get("cardNumber").getAsString());
        assertEquals(thisMonth.substring(0, 2), request.get("expiryMonth").getAsString());
        assertEquals(thisMonth.substring(2), request.get("expiryYear").getAsString());
        assertEquals("123", request.get("cvv").getAsString());
        assertEquals("PROFILE-7", request.get("customerProfileId").getAsString());
        assertEquals("01012345678", request.get("customerMobile").getAsString());
        assertEquals("buyer@example.com", request.get("customerEmail").getAsString());
        assertEquals("MERCHANT_A", request.get("merchantCode").getAsString());
        assertEquals("MERCHANT_A", request.getAsJsonObject("merchant").get("accountNumber").getAsString());

        // Result code and intent are checked only after the success dialog is dismissed, because
        // dismissing it is what finishes the screen.
        clickDialogButton(R.id.custom_dialog_okBtn_id);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        FawryCardToken token = result.getParcelableExtra("card_token");
        // The token is expected as 32 lowercase hex characters, and the last four digits come from
        // the typed number, here 1111.
        assertTrue(token.getToken().matches("[0-9a-f]{32}"));
        assertEquals("1111", token.getLastFourDigits());
        // The creation date is a millisecond timestamp, compared with the clock and allowed up to
        // one minute apart.
        assertTrue(Math.abs(System.currentTimeMillis() - token.getCreationDate()) < 60000);
        // Echoes the custom parameter given to initializeCardTokenizer.
        assertEquals("host-param", result.getSerializableExtra("custom_param"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serverRefusalThenCloseReturnsThatError() {
        CardTokenizationActivity screen = startTokenizer("PROFILE-7");
        // passes the screen's checks (Visa prefix, 16 digits) but not the server's Luhn check
        enterCard(screen, "4111111111111112", "1230", "123");
        // The server refuses this card; its message is shown as sent.
        click(screen, R.id.submit_button);
        waitUntil(() -> "Invalid card".equals(dialogMessage()));
        clickDialogButton(R.id.custom_dialog_okBtn_id);
        // Dismissing an error dialog keeps the screen open so the user can correct the card.
        assertTrue(!screen.isFinishing());

        // The secondary action asks for confirmation before leaving; OK on that dialog finishes
        // the screen.
        click(screen, R.id.button_secondary_action);
        assertEquals(screen.getString(R.string.are_you_sure_you_want_to_exit), dialogMessage());
        clickDialogButton(R.id.custom_dialog_okBtn_id);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // The returned error is the last server refusal, with the status code, title and message
        // as the server sent them.
        FawryError error = (FawryError) shadowOf(screen).getResultIntent().getSerializableExtra("error_object");
        assertEquals(9911, error.getStatusCode());
        assertEquals("INVALID_CARD", error.getErrorTitle());
        assertEquals("Invalid card", error.getErrorMessage());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fieldValidationMessages() {
        CardTokenizationActivity screen = startTokenizer("PROFILE-7");
        int number = R.string.invalid_value_card_number;
        int expiry = R.string.invalid_value_card_exp_date;
        int cvv = R.string.invalid_value_card_cvc;

        // too short, then an unknown brand (first digit 6)
        assertCardRejected(screen, R.id.submit_button, "411111111111111", "1230", "123", R.id.card_number_text_input_layout, number);
        assertCardRejected(screen, R.id.submit_button, "6011111111111117", "1230", "123", R.id.card_number_text_input_layout, number);
        // month 13, then a past date
        assertCardRejected(screen, R.id.submit_button, "5555555555554444", "1330", "123", R.id.card_expiry_date_text_input_layout, expiry);
        assertCardRejected(screen, R.id.submit_button, "5555555555554444", "0120", "123", R.id.card_expiry_date_text_input_layout, expiry);
        // a two-digit CVV
        assertCardRejected(screen, R.id.submit_button, "5555555555554444", "1230", "12", R.id.card_cvv_text_input_layout, cvv);
        // None of the rejected cards may reach the server.
        assertNull(server.lastRequest("SaveCardRq"));

        // the back arrow without any failed request: RESULT_CANCELED with an empty error
        click(screen, R.id.action_back_imageView);
        // Advances the paused main looper's clock by 200 ms, so work posted with a delay runs
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        FawryError error = (FawryError) shadowOf(screen).getResultIntent().getSerializableExtra("error_object");
        // The error object still exists, with status 0 and a null message.
        assertEquals(0, error.getStatusCode());
        assertNull(error.getErrorMessage());
        assertTrue(screen.isFinishing());
    }

    private CardTokenizationActivity startTokenizer(String profileId) {
        // Arguments in order: host, server URL, callback, merchant code, profile id, mobile,
        // email, language, 9, custom parameter and a new random UUID for each test.
        FawrySdk.initializeCardTokenizer(host, server.url(), callback, "MERCHANT_A", profileId, "01012345678",
                "buyer@example.com", FawrySdk.Language.EN, 9, "host-param", UUID.randomUUID());
        CardTokenizationActivity screen = launch(CardTokenizationActivity.class);
        waitForScreen(screen, SavingCardFragment.class);
        return screen;
    }


}
