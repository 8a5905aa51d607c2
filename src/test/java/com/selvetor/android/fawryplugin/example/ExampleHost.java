/*
 * Runs the payment plug-in end to end under Robolectric and prints what a customer would see. A
 * host activity sets up FawrySdk with two items and starts the payment activity for a result. The
 * test takes the recorded Intent, builds FawryPaymentActivity from it and walks the customer data,
 * payment, confirmation and receipt screens. It then hands the payment activity's result back to
 * the host, whose onActivityResult prints the returned extras. serverUrl must be set before the
 * host is built, and the server is stopped in finally.
 */
package com.selvetor.android.fawryplugin.example;

import static com.selvetor.android.fawryplugin.TestSupport.choose;
import static com.selvetor.android.fawryplugin.TestSupport.click;
import static com.selvetor.android.fawryplugin.TestSupport.clickDialogButton;
import static com.selvetor.android.fawryplugin.TestSupport.enterCustomer;
import static com.selvetor.android.fawryplugin.TestSupport.text;
import static com.selvetor.android.fawryplugin.TestSupport.waitForScreen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.TestSupport;
import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;
import com.selvetor.android.fawryplugin.views.fragments.ConfirmationFragment;
import com.selvetor.android.fawryplugin.views.fragments.CustomerDataFragment;
import com.selvetor.android.fawryplugin.views.fragments.PaymentFragment;
import com.selvetor.android.fawryplugin.views.fragments.ReceiptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import paymentserver.PaymentServer;

/**
 * The README's example host: `mvn -B test -Dtest=ExampleHost`. A host activity with two items
 * starts the plug-in against the stand-in server; the run walks the screens as a customer would
 * and prints what comes back to the host.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Passed to initialize as the request code; onActivityResult prints whichever requestCode
     * actually arrives.
     */
    static final int PAYMENT_REQUEST = 100;
    /**
     * Static because Robolectric creates HostActivity itself and no URL can be passed in; run
     * assigns it before building the host.
     */
    static String serverUrl;

    /** The merchant app's checkout screen. */
    public static class HostActivity extends Activity implements FawrySdkCallback {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            List<PayableItem> items = Arrays.asList(new TestSupport.Item("T-shirt", "SKU-1", "40", "2"),
                    new TestSupport.Item("Cap", "SKU-2", "20", "1"));
            FawrySdk.init(FawrySdk.Styles.STYLE1);
            // this is passed twice, as the calling activity and as the FawrySdkCallback, which is
            // why HostActivity implements both. MERCHANT_A is one of the two merchant ids
            // PaymentServer accepts; any other id gets error 9901.
            FawrySdk.initialize(this, serverUrl, this, "MERCHANT_A", "ORDER-42", items, FawrySdk.Language.EN, PAYMENT_REQUEST,
                    "cart-7", UUID.randomUUID());
            // Robolectric launches nothing here: the Intent is only recorded on the activity's
            // shadow, and run picks it up from there.
            FawrySdk.startPaymentActivity(this);
        }

        @Override
        public void paymentOperationSuccess(String merchantRefNum, Object response) {
            System.out.println("host callback: paymentOperationSuccess(" + merchantRefNum + ", " + response + ")");
        }

        @Override
        public void paymentOperationFailure(String merchantRefNum, Object error) {
            System.out.println("host callback: paymentOperationFailure(" + merchantRefNum + ", " + error + ")");
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Missing extras print their defaults (0, null, -1), but data itself is dereferenced,
            // so this needs the payment activity to have set a result Intent.
            System.out.println("host onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode
                    + " request_result=" + data.getIntExtra("request_result", 0) + " trx_id=" + data.getStringExtra("trx_id")
                    + " expiry_date_key=" + data.getLongExtra("expiry_date_key", -1)
                    + " custom_param=" + data.getSerializableExtra("custom_param"));
        }
    }

    @Test
    public void run() throws Exception {
        // The key store path comes from the stub.tls.keystore system property, so the build must
        // set it or start fails before any activity exists.
        PaymentServer server = PaymentServer.start(System.getProperty("stub.tls.keystore"), "changeit".toCharArray());
        try {
            serverUrl = server.url();
            // setup() drives the full create-start-resume sequence, so onCreate has already
            // started the payment activity when get() returns.
            HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            // Fails with a NullPointerException if onCreate started no activity for a result.
            Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
            // Built from that same Intent so the payment activity receives the extras the SDK put
            // on it.
            FawryPaymentActivity pay = Robolectric.buildActivity(FawryPaymentActivity.class, started).setup().get();

            // Each stage first waits for its fragment class, so reads and clicks hit that screen's
            // views and not the previous screen's.
            waitForScreen(pay, CustomerDataFragment.class);
            System.out.println("screen: " + text(pay, R.id.stepper_header_text_view));
            enterCustomer(pay);

            waitForScreen(pay, PaymentFragment.class);
            System.out.println("screen: " + text(pay, R.id.stepper_header_text_view) + ", methods offered: "
                    + tap(pay, R.id.payment_method_edit_text));
            // Picks from the chooser that tap opened just above. "Pay at store" is PaymentServer's
            // name for PayAtFawry, which avoids its card path; run never calls approvePayments, so
            // a card payment would be declined with 9913.
            choose("Pay at store");
            click(pay, R.id.continue_button);

            waitForScreen(pay, ConfirmationFragment.class);
            System.out.println("screen: " + text(pay, R.id.stepper_header_text_view) + ", method: "
                    + text(pay, R.id.payment_method_value_text_view));
            click(pay, R.id.confirm_button);

            waitForScreen(pay, ReceiptFragment.class);
            System.out.println("screen: receipt, order number " + text(pay, R.id.order_number_value_text_view) + ", total "
                    + text(pay, R.id.cost_value_text_view));
            click(pay, R.id.button_secondary_action);
            clickDialogButton(R.id.custom_dialog_okBtn_id);
            // Robolectric does not route results back by itself; this delivers the payment
            // activity's result code and Intent to the host for the started Intent.
            shadowOf(host).receiveResult(started, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        } finally {
            // In finally, so the HTTPS server stops even when a wait or click throws.
            server.stop();
        }
    }

    /**
     * Clicks the field and returns the chooser's titles, i.e. the options the click offered.
     */
    private static List<String> tap(Activity activity, int viewId) {
        click(activity, viewId);
        return TestSupport.chooserTitles();
    }
}
