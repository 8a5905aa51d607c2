/*
 * Runs a pay-at-store checkout through every step against the test server and checks the
 * validation on the customer and payment steps. The main test goes from customer data to payment
 * method, confirmation and receipt. It then checks the BillUploadRq body, the host callback, what
 * happens when the activity is recreated, and the result intent handed back on exit. The other
 * test feeds a bad email, a bad mobile number and no payment method, and expects each to keep its
 * step with the matching error.
 */
package com.selvetor.android.fawryplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;
import com.selvetor.android.fawryplugin.views.fragments.ConfirmationFragment;
import com.selvetor.android.fawryplugin.views.fragments.CustomerDataFragment;
import com.selvetor.android.fawryplugin.views.fragments.PaymentFragment;
import com.selvetor.android.fawryplugin.views.fragments.ReceiptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A "PayAtFawry" checkout at a merchant without shipping, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFlowTest extends TestSupport {

    @Test
    public void payAtFawryCheckoutEndToEnd() {
        // MERCHANT_A with the two test items; the bill total asserted later is 100.0.
        FawryPaymentActivity pay = startPayment("MERCHANT_A", twoItems(), FawryPaymentActivity.class);
        waitForScreen(pay, CustomerDataFragment.class);
        // three steps for a merchant without shipping
        assertEquals(View.GONE, pay.findViewById(R.id.step_four_view).getVisibility());

        type(pay, R.id.email_edit_text, "buyer@example.com");
        type(pay, R.id.phone_edit_text, "01012345678");
        click(pay, R.id.continue_button);
        waitForScreen(pay, PaymentFragment.class);

        click(pay, R.id.payment_method_edit_text);
        choose("Pay at store");
        // Choosing pay at store shows its hint, and the cost table lists "5.0 EGP" and a total of
        // "105.0 EGP", the 100.0 bill plus 5.
        assertTrue(text(pay, R.id.payment_method_hint_text_view).contains(pay.getString(R.string.pay_at_fawry_hint)));
        assertTrue(viewText(pay.findViewById(R.id.cost_table_view)).contains("5.0 EGP"));
        assertTrue(viewText(pay.findViewById(R.id.cost_table_view)).contains("105.0 EGP"));

        // back goes to the previous step, and forward again
        pay.onBackPressed();
        waitForScreen(pay, CustomerDataFragment.class);
        click(pay, R.id.continue_button);
        waitForScreen(pay, PaymentFragment.class);
        click(pay, R.id.payment_method_edit_text);
        choose("Pay at store");
        click(pay, R.id.continue_button);
        waitForScreen(pay, ConfirmationFragment.class);
        assertEquals("Pay at store", text(pay, R.id.payment_method_value_text_view));

        click(pay, R.id.confirm_button);
        waitForScreen(pay, ReceiptFragment.class);
        // billData carries the merchant reference, the item total without the 5.0 line (100.0) and
        // both items.
        JsonObject bill = server.lastRequest("BillUploadRq").getAsJsonObject("billData");
        assertEquals("REF-1", bill.get("merchantRefNum").getAsString());
        assertEquals(100.0, bill.get("totalAmount").getAsDouble(), 0);
        assertEquals(2, bill.getAsJsonArray("billItems").size());
        assertEquals("buyer@example.com", server.lastRequest("BillUploadRq").getAsJsonObject("customerData").get("email").getAsString());

        // The order number on the receipt must equal what the success callback received and the
        // trx_id in the response bundle.
        String orderNumber = text(pay, R.id.order_number_value_text_view);
        assertEquals(1, callback.successes.size());
        assertEquals(orderNumber, callback.successes.get(0));
        assertEquals(orderNumber, ((Bundle) callback.lastResponse).getString("trx_id"));
        // The receipt shows the amount including the 5.0 line.
        assertEquals("105.0 EGP", text(pay, R.id.cost_value_text_view));
        // re-created (e.g. on rotation), the receipt shows again but reports the payment no second time
        controller.recreate();
        // recreate replaces the activity instance, so the reference has to be fetched again.
        pay = (FawryPaymentActivity) controller.get();
        assertEquals(orderNumber, text(pay, R.id.order_number_value_text_view));
        assertEquals(1, callback.successes.size());

        // Leaving the receipt asks for confirmation, and OK finishes with RESULT_OK.
        click(pay, R.id.button_secondary_action);
        clickDialogButton(R.id.custom_dialog_okBtn_id);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        // The result carries request_result 200, the order number as trx_id, an expiry timestamp
        // still in the future and the custom parameter from startPayment.
        assertEquals(200, result.getIntExtra("request_result", 0));
        assertEquals(orderNumber, result.getStringExtra("trx_id"));
        assertTrue(result.getLongExtra("expiry_date_key", -1) > System.currentTimeMillis());
        assertEquals("host-param", result.getSerializableExtra("custom_param"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void customerDataAndPaymentMethodMessagesKeepTheStep() {
        FawryPaymentActivity pay = startPayment("MERCHANT_A", twoItems(), FawryPaymentActivity.class);
        waitForScreen(pay, CustomerDataFragment.class);
        // An address with no dot after the @ fails the email check.
        type(pay, R.id.email_edit_text, "buyer@example");
        type(pay, R.id.phone_edit_text, "01012345678");
        click(pay, R.id.continue_button);
        assertEquals(pay.getString(R.string.mail_validation_error_message), error(pay, R.id.email_text_input_layout));
        type(pay, R.id.email_edit_text, "buyer@example.com");
        // A 10-digit number starting 013 is refused with the mobile error.
        type(pay, R.id.phone_edit_text, "0131234567");
        click(pay, R.id.continue_button);
        assertEquals(pay.getString(R.string.mobile_number_validation_error_message), error(pay, R.id.phone_text_input_layout));
        // The errors must leave CustomerDataFragment in the container; this reads the fragment
        // manager directly.
        assertTrue(pay.getFragmentManager().findFragmentById(R.id.frame_layout_container) instanceof CustomerDataFragment);

        // The +20 form followed by ten digits is accepted.
        type(pay, R.id.phone_edit_text, "+201012345678");
        click(pay, R.id.continue_button);
        waitForScreen(pay, PaymentFragment.class);
        // Continue with no method chosen puts the error on the method field.
        click(pay, R.id.continue_button);
        assertEquals(pay.getString(R.string.select_payment_method), error(pay, R.id.payment_method_text_input_layout));
        // Runs pending main-thread work, so a fragment change queued by the click would already
        // have happened before the check.
        idle();
        assertTrue(pay.getFragmentManager().findFragmentById(R.id.frame_layout_container) instanceof PaymentFragment);
    }

}
