/*
 * Drives the payment activity for MERCHANT_B, whose shipping step is mandatory, through customer
 * data, shipping, payment method, confirmation and receipt, against the PaymentServer that
 * TestSupport starts. Each step is advanced by clicking a view and then waiting on the main looper
 * until the expected fragment is current, because server answers arrive asynchronously. The tests
 * check that the shipping form reports one invalid field at a time in a fixed order, that picking
 * a governorate, city or courier clears the choices that depend on it, how shipping and
 * cash-on-delivery fees change the total, and what the bill upload request carries.
 * ShippingManager holds the chosen delivery model that the payment screen consults.
 */
package com.selvetor.android.fawryplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.android.material.textfield.TextInputLayout;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.managers.ShippingManager;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;
import com.selvetor.android.fawryplugin.views.fragments.ConfirmationFragment;
import com.selvetor.android.fawryplugin.views.fragments.PaymentFragment;
import com.selvetor.android.fawryplugin.views.fragments.ReceiptFragment;
import com.selvetor.android.fawryplugin.views.fragments.ShippingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The shipping step and cash on delivery at a merchant whose shipping is "Mandatory" (MERCHANT_B). */
@RunWith(RobolectricTestRunner.class)
public class ShippingFlowTest extends TestSupport {

    @Test
    public void shippingAndCashOnDeliveryToReceipt() {
        // The fourth step indicator shows that this merchant's flow includes the shipping step.
        FawryPaymentActivity pay = toShipping(twoItems());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.step_four_view).getVisibility());

        fillAddressAndCourier(pay);
        // Continue moves on only when every shipping field is valid; waitForScreen then blocks
        // until the server answers and the payment screen is current.
        click(pay, R.id.continue_button);
        PaymentFragment payment = waitForScreen(pay, PaymentFragment.class);
        // items 100; shipping = Blue Van 15 + Standard 0 + Nile Valley 10 + 1% of 100 = 26
        assertTrue(viewText(payment.getView().findViewById(R.id.cost_table_view)).contains("26.0 EGP"));

        // Choosing cash on delivery and then switching away checks that the COD fee is removed,
        // not kept.
        click(pay, R.id.payment_method_edit_text);
        choose("Cash on delivery");
        click(pay, R.id.payment_method_edit_text);
        choose("Pay at store");
        // 100 + 26 + fixed fees 5: the COD fee leaves with cash on delivery
        assertTrue(viewText(payment.getView().findViewById(R.id.cost_table_view)).contains("131.0 EGP"));
        // Switching back adds the fee again: the total is rebuilt from the current method each
        // time, not accumulated.
        click(pay, R.id.payment_method_edit_text);
        choose("Cash on delivery");
        // 100 + 26 + fixed fees 2 + COD fee (1% + 5 = 6)
        assertTrue(viewText(payment.getView().findViewById(R.id.cost_table_view)).contains("134.0 EGP"));
        // On confirmation the courier line joins courier and delivery type with " - ".
        click(pay, R.id.continue_button);
        waitForScreen(pay, ConfirmationFragment.class);
        assertEquals("Ali Hassan", text(pay, R.id.receiver_value_text_view));
        assertEquals("12 Nile Street", text(pay, R.id.address_value_text_view));
        assertEquals("Blue Van - Standard", text(pay, R.id.courier_value_text_view));
        assertEquals("Cash on delivery", text(pay, R.id.payment_method_value_text_view));

        // Confirm uploads the bill, and the receipt appears only after the server answers.
        click(pay, R.id.confirm_button);
        waitForScreen(pay, ReceiptFragment.class);
        // The newest BillUploadRq body the server received; it must carry the codes of the chosen
        // delivery type, courier and payment method, not their display titles.
        JsonObject request = server.lastRequest("BillUploadRq");
        JsonObject delivery = request.getAsJsonObject("billData").getAsJsonObject("deliveryType");
        assertEquals("STANDARD", delivery.get("code").getAsString());
        assertEquals("COURIER1", delivery.get("courierCode").getAsString());
        assertEquals("CashOnDelivery", request.getAsJsonObject("billData").getAsJsonObject("paymentMethod").get("code").getAsString());
        JsonObject customer = request.getAsJsonObject("customerData");
        assertEquals("buyer@example.com", customer.get("email").getAsString());
        JsonObject address = customer.getAsJsonObject("selectedShippingAddress");
        // Compared as JSON text, so key names, key order and the governorate, city and area codes
        // all matter.
        assertEquals("{\"receiverName\":\"Ali Hassan\",\"address\":\"12 Nile Street\",\"governorate\":\"GOV1\","
                + "\"city\":\"CITY11\",\"area\":\"AREA111\"}", address.toString());

        // The receipt splits the 134 total into shipping 26 and COD fee 6.
        assertEquals("26.0 EGP", text(pay, R.id.shipping_cost_value_text_view));
        assertEquals("6.0 EGP", text(pay, R.id.pay_at_delivery_value_text_view));
        assertEquals("134.0 EGP", text(pay, R.id.cost_value_text_view));
        assertEquals(pay.getString(R.string.pay_at_delivery_receipt_message), text(pay, R.id.receipt_user_message_text_view));
        // Exactly one success callback was made, and its reference equals the order number shown
        // on the receipt.
        assertEquals(Collections.singletonList(text(pay, R.id.order_number_value_text_view)), callback.successes);
    }

    @Test
    public void shippingAndCourierValidationMessages() {
        FawryPaymentActivity pay = toShipping(twoItems());
        int receiver = R.id.receiver_text_input_layout, gov = R.id.governorate_text_input_layout,
                city = R.id.city_text_input_layout, area = R.id.area_text_input_layout,
                address = R.id.address_text_input_layout, courier = R.id.courier_text_input_layout,
                delivery = R.id.delivery_type_text_input_layout;

        // the receiver filter drops a chunk that starts with a non-letter
        type(pay, R.id.receiver_edit_text, "5");
        // The single chunk "5" is dropped whole, leaving the field empty.
        assertEquals("", text(pay, R.id.receiver_edit_text));
        click(pay, R.id.continue_button);
        assertEquals(pay.getString(R.string.receiver_name_validation_error_message), error(pay, receiver));
        assertEquals("", error(pay, gov));

        type(pay, R.id.receiver_edit_text, "Ali Hassan");
        click(pay, R.id.continue_button);
        assertEquals(pay.getString(R.string.governorate_validation_error_message), error(pay, gov));
        assertEquals("", error(pay, city));

        pick(pay, R.id.governorate_edit_text, "Nile Valley");
        click(pay, R.id.continue_button);
        assertEquals(pay.getString(R.string.city__validation_error_message), error(pay, city));
        assertEquals("", error(pay, area));

        pick(pay, R.id.city_edit_text, "Palm Town");
        click(pay, R.id.continue_button);
        assertEquals(pay.getString(R.string.area_validation_error_message), error(pay, area));
        assertEquals("", error(pay, address));

        pick(pay, R.id.area_edit_text, "Palm Town North");
        click(pay, R.id.continue_button);
        assertEquals(pay.getString(R.string.address__validation_error_message), error(pay, address));

        // a new governorate clears city and area: the address is incomplete again, so courier isn't checked
        type(pay, R.id.address_edit_text, "12 Nile Street");
        pick(pay, R.id.governorate_edit_text, "Red Coast");
        assertEquals(Arrays.asList("", ""), Arrays.asList(text(pay, R.id.city_edit_text), text(pay, R.id.area_edit_text)));
        // The click now fails on the emptied city, before courier is reached.
        click(pay, R.id.continue_button);
        assertEquals("", error(pay, courier));
        // a new city clears the area
        pick(pay, R.id.city_edit_text, "Sun Bay");
        pick(pay, R.id.area_edit_text, "Sun Bay North");
        pick(pay, R.id.city_edit_text, "Coral Hills");
        assertEquals("", text(pay, R.id.area_edit_text));
        click(pay, R.id.continue_button);
        assertEquals("", error(pay, courier));

        pick(pay, R.id.area_edit_text, "Coral Hills South");
        click(pay, R.id.continue_button);
        assertEquals(pay.getString(R.string.courier_validation_error_message), error(pay, courier));
        assertEquals("", error(pay, delivery));
        // Opening delivery type before a courier is chosen shows the courier message as a toast
        // instead of a chooser.
        click(pay, R.id.delivery_type_edit_text);
        assertEquals(pay.getString(R.string.courier_validation_error_message), ShadowToast.getTextOfLatestToast());

        // A courier alone is not enough; delivery type is checked next.
        pick(pay, R.id.courier_edit_text, "Rapid Post");
        click(pay, R.id.continue_button);
        assertEquals(pay.getString(R.string.delivery_type_validation_error_message), error(pay, delivery));

        // another courier needs its own delivery type
        pick(pay, R.id.delivery_type_edit_text, "Standard");
        pick(pay, R.id.courier_edit_text, "Blue Van");
        // Changing the courier cleared the delivery type chosen for the previous one.
        assertEquals("", text(pay, R.id.delivery_type_edit_text));
        ((TextInputLayout) pay.findViewById(delivery)).setError(null);
        click(pay, R.id.continue_button);
        assertEquals(pay.getString(R.string.delivery_type_validation_error_message), error(pay, delivery));

        // another address drops the courier and the couriers fetched for the old one
        pick(pay, R.id.delivery_type_edit_text, "Standard");
        pick(pay, R.id.governorate_edit_text, "Nile Valley");
        pick(pay, R.id.city_edit_text, "Palm Town");
        pick(pay, R.id.area_edit_text, "Palm Town North");
        // Courier and delivery type are cleared even though the address ends up the same as before
        // the change.
        assertEquals(Arrays.asList("", ""), Arrays.asList(text(pay, R.id.courier_edit_text), text(pay, R.id.delivery_type_edit_text)));
        // pick waits for the couriers to be fetched again for this address.
        pick(pay, R.id.courier_edit_text, "Blue Van");
        pick(pay, R.id.delivery_type_edit_text, "Standard");
        click(pay, R.id.continue_button);
        PaymentFragment payment = waitForScreen(pay, PaymentFragment.class);
        // the Nile Valley fee, as in shippingAndCashOnDeliveryToReceipt
        assertTrue(viewText(payment.getView().findViewById(R.id.cost_table_view)).contains("26.0 EGP"));
    }

    @Test
    public void cashOnDeliveryRefusedOutsideCodRange() {
        // 5000: the COD fee 1% + 5 = 55 is above the allowed 50 for every delivery type
        FawryPaymentActivity pay = toShipping(Collections.singletonList(new Item("Fridge", "SKU-9", "5000", "1")));
        fillAddressAndCourier(pay);
        // The shipping data is valid, so the flow reaches the payment screen; the refusal only
        // shows in the method list.
        click(pay, R.id.continue_button);
        waitForScreen(pay, PaymentFragment.class);

        // the refusal a user meets: cash on delivery is not offered
        click(pay, R.id.payment_method_edit_text);
        // Cash on delivery is left out of the list, and no toast explains why.
        assertEquals(Arrays.asList("Pay at store", "Credit card"), chooserTitles());
        assertNull(ShadowToast.getLatestToast());
        // with no delivery model chosen any more, cash on delivery is offered again
        ShadowDialog.getLatestDialog().dismiss();
        // The COD range check uses the selected delivery model; with none chosen, the check has
        // nothing to apply.
        ShippingManager.getInstance().setSelectedDeliveryDataModel(null);
        click(pay, R.id.payment_method_edit_text);
        // Cash on delivery returns as the last row.
        assertEquals(Arrays.asList("Pay at store", "Credit card", "Cash on delivery"), chooserTitles());
    }

    /** Starts MERCHANT_B with these items, fills the customer data and returns on the shipping step. */
    private FawryPaymentActivity toShipping(List<PayableItem> items) {
        // A new ArrayList gives the plug-in a modifiable list even when the caller passed an
        // immutable one.
        FawryPaymentActivity pay = startPayment("MERCHANT_B", new ArrayList<>(items), FawryPaymentActivity.class);
        // For this merchant the customer step is followed by the shipping screen, which
        // waitForScreen waits for.
        enterCustomer(pay);
        waitForScreen(pay, ShippingFragment.class);
        return pay;
    }

    private static void fillAddressAndCourier(Activity pay) {
        // Fields are filled in dependency order, governorate before city before area and courier
        // before delivery type, because a later pick of an earlier field clears the ones after it.
        type(pay, R.id.receiver_edit_text, "Ali Hassan");
        pick(pay, R.id.governorate_edit_text, "Nile Valley");
        pick(pay, R.id.city_edit_text, "Palm Town");
        pick(pay, R.id.area_edit_text, "Palm Town North");
        type(pay, R.id.address_edit_text, "12 Nile Street");
        pick(pay, R.id.courier_edit_text, "Blue Van");
        pick(pay, R.id.delivery_type_edit_text, "Standard");
    }

    /** Clicks a chooser field, waits for its chooser (it may load from the server first) and picks a row. */
    private static void pick(Activity activity, int fieldId, String title) {
        // The click may first show a progress dialog while choices load; only a showing dialog
        // that holds the chooser list ends the wait.
        click(activity, fieldId);
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.chooser_recycler_view) != null;
        });
        // choose fails the test if the title is not among the rows.
        choose(title);
    }

}
