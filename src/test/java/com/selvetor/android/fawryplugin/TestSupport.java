/*
 * Base class for the Robolectric flow tests, and a source of static helpers for tests that do not
 * extend it. Before each test it starts a PaymentServer over TLS, resets the static SDK state,
 * calls init and builds a bare host activity; after each test it stops the server. startPayment
 * and launch initialize the SDK and then build the plug-in activity from the intent the host would
 * have started. The remaining helpers type, click, read texts and input errors, and pick rows in
 * chooser dialogs. Each clicking helper runs the main looper afterwards, and waitUntil keeps
 * running it until background network results have arrived, so a test can assert right after a
 * call.
 */
package com.selvetor.android.fawryplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.fragments.CustomerDataFragment;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import paymentserver.PaymentServer;

/** Shared set-up of the Robolectric tests: the stand-in server, a host activity and screen helpers. */
public abstract class TestSupport {
    protected PaymentServer server;
    protected Activity host;
    /** The controller of the activity that launch() built last. */
    protected ActivityController<? extends Activity> controller;
    protected final Callback callback = new Callback();

    @Before
    public void startServerAndHost() throws Exception {
        // The keystore path comes from the stub.tls.keystore system property. The server starts
        // before the SDK reset so that server.url() is ready for startPayment.
        server = PaymentServer.start(System.getProperty("stub.tls.keystore"), "changeit".toCharArray());
        // These static flags outlive a test, so each one is set explicitly rather than left over
        // from the last test.
        FawrySdk.resetFawrySDK();
        FawryPluginAppClass.skipCustomerInput = false;
        FawryPluginAppClass.enableLogging = false;
        FawryPluginAppClass.enableMockups = false;
        FawrySdk.init(FawrySdk.Styles.STYLE1);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Stopped after every test, so each test gets a new server and the requests it records.
        server.stop();
    }

    /** A host's item: description, SKU, price and quantity. */
    public static class Item implements PayableItem {
        /**
         * Values are handed back exactly as given, so tests can pass null or malformed strings to
         * reach initialize's checks.
         */
        final String description, sku, price, quantity;

        public Item(String description, String sku, String price, String quantity) {
            this.description = description;
            this.sku = sku;
            this.price = price;
            this.quantity = quantity;
        }

        public String getFawryItemDescription() { return description; }
        public String getFawryItemSKU() { return sku; }
        public String getFawryItemPrice() { return price; }
        public String getFawryItemQuantity() { return quantity; }
        /**
         * The optional item fields are all null.
         */
        public String getFawryItemVariantCode() { return null; }
        public String[] getFawryItemReservationCodes() { return null; }
        public String getFawryItemHeight() { return null; }
        public String getFawryItemWidth() { return null; }
        public String getFawryItemLength() { return null; }
        public String getFawryItemWeight() { return null; }
        public String getFawryItemEarningRuleID() { return null; }
        public String getFawryItemOriginalPrice() { return null; }
    }

    /** Records what the plug-in reports to the host. */
    public static class Callback implements FawrySdkCallback {
        /**
         * The merchant reference of each success, in the order they arrived.
         */
        public final List<String> successes = new ArrayList<>();
        public Object lastResponse;

        public void paymentOperationSuccess(String merchantRefNum, Object response) {
            successes.add(merchantRefNum);
            lastResponse = response;
        }

        public void paymentOperationFailure(String merchantRefNum, Object error) {
            // Any failure callback fails the test at once, so success paths need no separate check
            // for it.
            fail("unexpected failure callback " + merchantRefNum);
        }
    }

    /** Two items worth 2 x 40 + 20 = 100. */
    public static List<PayableItem> twoItems() {
        // A modifiable list, so callers may change it.
        return new ArrayList<>(Arrays.asList(new Item("Shirt", "SKU-1", "40", "2"), new Item("Cap", "SKU-2", "20", "1")));
    }

    /** Initializes payment mode against the stand-in and returns the started plug-in activity. */
    protected <T extends Activity> T startPayment(String merchantId, List<PayableItem> items, Class<T> activityClass) {
        // Request code 7 and a random UUID are used on every call.
        FawrySdk.initialize(host, server.url(), callback, merchantId, "REF-1", items, FawrySdk.Language.EN, 7, "host-param",
                UUID.randomUUID());
        return launch(activityClass);
    }

    /** Calls startPaymentActivity and builds the activity that it started for result. */
    protected <T extends Activity> T launch(Class<T> activityClass) {
        // Under Robolectric the host only records the start; reading it consumes the record, and
        // the read gives null if nothing was started.
        FawrySdk.startPaymentActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // Building from the recorded intent gives the plug-in activity the same extras a real host
        // launch would.
        ActivityController<T> built = Robolectric.buildActivity(activityClass, intent).setup();
        controller = built;
        return built.get();
    }

    /** Runs the main looper until the condition holds (network answers arrive from a background thread). */
    public static void waitUntil(BooleanSupplier condition) {
        // A 15-second deadline; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs tasks posted to the main thread, including those posted by background network
            // threads, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The pause lets background threads make progress between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <F> F waitForScreen(Activity activity, Class<F> fragmentClass) {
        waitUntil(() -> fragmentClass.isInstance(UiUtils.getCurrentFragment(activity)));
        // The fragment is read again after the wait and cast to the class the wait confirmed.
        return fragmentClass.cast(UiUtils.getCurrentFragment(activity));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int editTextId, String text) {
        ((TextView) activity.findViewById(editTextId)).setText(text);
    }

    public static void click(Activity activity, int viewId) {
        // Running the looper afterwards lets work posted by the click finish before the caller
        // asserts.
        activity.findViewById(viewId).performClick();
        idle();
    }

    public static String error(Activity activity, int textInputLayoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(textInputLayoutId)).getError();
        // A missing error becomes "" so tests can compare with assertEquals.
        return error == null ? "" : error.toString();
    }

    public static String text(Activity activity, int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getText().toString();
    }

    /** The message of the newest plug-in dialog (UiUtils.showDialog), null while that is the progress dialog. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs without this view, such as the progress dialog, yield null.
        TextView message = dialog == null ? null : dialog.findViewById(R.id.custom_dialog_message_id);
        return message == null ? null : message.getText().toString();
    }

    /** Fills the customer data step with a valid email and mobile and continues. */
    public static void enterCustomer(Activity activity) {
        waitForScreen(activity, CustomerDataFragment.class);
        type(activity, R.id.email_edit_text, "buyer@example.com");
        type(activity, R.id.phone_edit_text, "01012345678");
        click(activity, R.id.continue_button);
    }

    public static void enterCard(Activity activity, String number, String expiry, String cvv) {
        type(activity, R.id.card_number_edit_text, number);
        type(activity, R.id.card_expiry_date_edit_text, expiry);
        type(activity, R.id.card_cvv_edit_text, cvv);
    }

    /** Submits these card values with buttonId: only that layout shows that message. */
    public static void assertCardRejected(Activity activity, int buttonId, String number, String expiry, String cvv, int layoutId,
                                          int message) {
        int[] layouts = {R.id.card_number_text_input_layout, R.id.card_expiry_date_text_input_layout, R.id.card_cvv_text_input_layout};
        // Errors from an earlier submit are cleared, so only this submit's result is compared.
        for (int id : layouts) {
            ((TextInputLayout) activity.findViewById(id)).setError(null);
        }
        enterCard(activity, number, expiry, cvv);
        click(activity, buttonId);
        for (int id : layouts) {
            // The assertion message names the inputs, so a failing case can be identified.
            assertEquals(number + " " + expiry + " " + cvv, id == layoutId ? activity.getString(message) : "", error(activity, id));
        }
    }

    /** The texts of a view and its children, each followed by '|'. */
    public static String viewText(View view) {
        // A TextView is read as a leaf; only other ViewGroups are walked into.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(viewText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    public static void clickDialogButton(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle();
    }

    /** Picks the row with that title in the open chooser dialog. */
    public static void choose(String title) {
        List<String> titles = chooserTitles();
        assertTrue(title + " not among " + titles, titles.contains(title));
        // indexOf takes the first row with that title, and row i is child i because the list was
        // laid out just now.
        chooserList().getChildAt(titles.indexOf(title)).performClick();
        idle();
    }

    /** The titles offered by the open chooser dialog. */
    public static List<String> chooserTitles() {
        RecyclerView list = chooserList();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.list_item_title)).getText().toString());
        }
        return titles;
    }

    private static RecyclerView chooserList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.chooser_recycler_view);
        assertNotNull("no chooser open", list);
        // Robolectric draws no frame here, so the list is measured and laid out by hand; without
        // that it has no child rows. Only rows that fit in 4000 px are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }
}
