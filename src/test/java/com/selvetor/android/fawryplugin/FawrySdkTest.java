/*
 * Checks the host-facing entry points of FawrySdk under Robolectric. initialize and
 * initializeCardTokenizer must refuse each bad argument with a FawryException and leave
 * isSdkInitializedCorrectly false, and they must accept a fully valid set. Every test starts from
 * resetFawrySDK followed by init(STYLE1), because initialize refuses when init has not run. The
 * skip-customer-input path is driven through static fields on FawryPluginAppClass and checked
 * through toasts and CustomerManager. startPaymentActivity must start nothing until initialize
 * succeeds, then pick the payment or tokenization activity and pass the request code given to the
 * latest initialize call.
 */
package com.selvetor.android.fawryplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.views.activities.CardTokenizationActivity;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** FawrySdk as a host calls it, without a server. */
@RunWith(RobolectricTestRunner.class)
public class FawrySdkTest {
    /**
     * It has the https scheme that initialize demands, and these tests never open a connection, so
     * nothing needs to listen behind it.
     */
    private static final String URL = "https://127.0.0.1:1/api";
    private Activity host;
    /**
     * Its failure callback fails the test, so a refused call that still reached the host would be
     * caught.
     */
    private final TestSupport.Callback callback = new TestSupport.Callback();

    @Before
    public void setUp() {
        FawrySdk.resetFawrySDK();
        // A test that sets this static flag to true would otherwise leak it into the next test.
        FawryPluginAppClass.skipCustomerInput = false;
        FawrySdk.init(FawrySdk.Styles.STYLE1);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * context is typed Object so one helper can pass null, an Application or an Activity; casting
     * null still yields null for initialize to refuse. Request code 5 is what startPaymentActivity
     * later hands to the started activity.
     */
    private void pay(Object context, String url, String merchant, List<PayableItem> items, FawrySdk.Language language, UUID uuid) {
        FawrySdk.initialize((android.content.Context) context, url, callback, merchant, "REF-1", items, language, 5, null, uuid);
    }

    private void pay(List<PayableItem> items) {
        pay(host, URL, "MERCHANT_A", items, FawrySdk.Language.EN, UUID.randomUUID());
    }

    /**
     * Tokenizer mode uses Arabic and request code 6, so an activity it starts can be told apart
     * from a payment-mode start by its code.
     */
    private void tokenizer(String profileId, String mobile, String email) {
        FawrySdk.initializeCardTokenizer(host, URL, callback, "MERCHANT_A", profileId, mobile, email, FawrySdk.Language.AR, 6, null,
                UUID.randomUUID());
    }

    /**
     * Passes only if the call throws FawryException with exactly this message and the fixed status
     * code, and leaves the SDK flagged as not correctly initialized. fail throws an
     * AssertionError, not a FawryException, so an accepted call escapes the catch and fails the
     * test.
     */
    private static void assertRefused(String message, Runnable call) {
        try {
            call.run();
            fail("accepted: " + message);
        } catch (FawryException e) {
            assertEquals(message, e.getExceptionMessage());
            assertEquals(927392, e.getStatusCode());
            assertFalse(FawrySdk.isSdkInitializedCorrectly);
        }
    }

    /**
     * Each call breaks just one field of one item, so the message shows which item check fired.
     */
    private static List<PayableItem> item(String description, String sku, String price, String quantity) {
        return Collections.singletonList(new TestSupport.Item(description, sku, price, quantity));
    }

    @Test
    public void initializeRefusesEachInvalidPaymentParameter() {
        // null and an empty list give the same message.
        assertRefused("items can't be null or empty", () -> pay(null));
        assertRefused("items can't be null or empty", () -> pay(Collections.emptyList()));
        assertRefused("item description can't be null or empty", () -> pay(item("", "S", "1", "1")));
        assertRefused("item price can't be null or empty", () -> pay(item("D", "S", null, "1")));
        assertRefused("invalid item price", () -> pay(item("D", "S", "abc", "1")));
        // A negative number counts as an invalid price, not only non-numeric text.
        assertRefused("invalid item price", () -> pay(item("D", "S", "-1", "1")));
        assertRefused("item quantity can't be null or empty", () -> pay(item("D", "S", "1", "")));
        assertRefused("invalid item qty", () -> pay(item("D", "S", "1", "two")));
        assertRefused("item code can't be null or empty", () -> pay(item("D", "", "1", "1")));
        // From here the items are valid, so each refusal below comes from the one other parameter
        // that is broken.
        List<PayableItem> items = TestSupport.twoItems();
        assertRefused("Context can't be null", () -> pay(null, URL, "M", items, FawrySdk.Language.EN, UUID.randomUUID()));
        assertRefused("Context must be of type activity",
                () -> pay(RuntimeEnvironment.getApplication(), URL, "M", items, FawrySdk.Language.EN, UUID.randomUUID()));
        // Only the scheme differs from URL, so plain http alone is the cause of the refusal.
        assertRefused("invalid server url, it should starts with https://\nfor example: https://www.atfawry.com",
                () -> pay(host, "http://127.0.0.1/api", "M", items, FawrySdk.Language.EN, UUID.randomUUID()));
        // A null callback is reported under the name "fawry sdk".
        assertRefused("fawry sdk can't be null", () -> FawrySdk.initialize(host, URL, null, "M", "R", items, FawrySdk.Language.EN, 5,
                null, UUID.randomUUID()));
        assertRefused("merchant id can't be null or empty", () -> pay(host, URL, "", items, FawrySdk.Language.EN, UUID.randomUUID()));
        assertRefused("can't recognize the language .. it must be en or ar", () -> pay(host, URL, "M", items, null, UUID.randomUUID()));
        assertRefused("uuid can't be null", () -> pay(host, URL, "M", items, FawrySdk.Language.EN, null));
        // The same items now pass, which shows that each refusal above came from its single broken
        // parameter.
        pay(items);
        assertTrue(FawrySdk.isSdkInitializedCorrectly);

        // Clearing the flag by hand simulates a host that skipped init; the call that just
        // succeeded is then refused.
        FawrySdk.isSdkInitialized = false;
        assertRefused("you must call FawrySdk.init() first", () -> pay(items));
    }

    @Test
    public void initializeCardTokenizerRefusesEachInvalidCustomerField() {
        // Tokenizer mode validates customer email, mobile and profile id instead of items.
        assertRefused("customer email can't be null or empty", () -> tokenizer("P1", "01012345678", ""));
        assertRefused("invalid customer email, email must match the following pattern example@domain.com",
                () -> tokenizer("P1", "01012345678", "buyer@"));
        assertRefused("Invalid mobile number\nValid Mobile Number Examples:\n 012xxxx , 002011xxxx , +2010xxxx, 2015xxxx",
                () -> tokenizer("P1", "01312345678", "buyer@example.com"));
        // "+2010…" gets past the mobile check, since the refusal names the profile id instead.
        assertRefused("customer profile id can't be null or empty", () -> tokenizer(null, "+201012345678", "buyer@example.com"));
        // The "0020" international form with a "015" operator is accepted.
        tokenizer("P1", "00201512345678", "buyer@example.com");
        assertTrue(FawrySdk.isSdkInitializedCorrectly);
    }

    @Test
    public void skipCustomerInputNeedsAValidUsernameAndEmail() {
        // With this flag, initialize takes the customer from these static fields instead of a
        // screen. Bad values do not throw; they show a toast and leave the SDK not correctly
        // initialized.
        FawryPluginAppClass.skipCustomerInput = true;
        FawryPluginAppClass.username = "0101234567";
        FawryPluginAppClass.email = "buyer@example.com";
        // Clearing first lets the assertNull below prove that a refused run stores no customer.
        CustomerManager.getInstance().setCustomerData(null);
        pay(TestSupport.twoItems());
        assertFalse(FawrySdk.isSdkInitializedCorrectly);
        assertEquals(host.getString(R.string.mobile_number_validation_error_message), ShadowToast.getTextOfLatestToast());
        assertNull(CustomerManager.getInstance().getCustomerData());

        FawryPluginAppClass.username = "01012345678";
        // The mobile is valid now, so the missing '@' is what triggers the mail message.
        FawryPluginAppClass.email = "buyer.example.com";
        pay(TestSupport.twoItems());
        assertFalse(FawrySdk.isSdkInitializedCorrectly);
        assertEquals(host.getString(R.string.mail_validation_error_message), ShadowToast.getTextOfLatestToast());

        FawryPluginAppClass.email = "buyer@example.com";
        // The CIF is carried into the stored customer data alongside mobile and email.
        FawryPluginAppClass.customerCIF = "CIF-9";
        pay(TestSupport.twoItems());
        assertTrue(FawrySdk.isSdkInitializedCorrectly);
        assertEquals("01012345678", CustomerManager.getInstance().getCustomerData().getMobileNumber());
        assertEquals("buyer@example.com", CustomerManager.getInstance().getCustomerData().getEmail());
        assertEquals("CIF-9", CustomerManager.getInstance().getCustomerData().getCustomerCIF());
        // setUp does not clear this static field, so the test restores it itself.
        FawryPluginAppClass.customerCIF = null;
    }

    @Test
    public void startPaymentActivityStartsThePluginOnlyAfterACorrectInitialize() {
        ShadowActivity shadowHost = shadowOf(host);
        // Before any initialize there is only a toast, with the short message.
        FawrySdk.startPaymentActivity(host);
        assertEquals("sdk is not initialized correctly", ShadowToast.getTextOfLatestToast());
        // A null SKU is refused just like an empty one.
        assertRefused("item code can't be null or empty", () -> pay(item("D", null, "1", "1")));
        FawrySdk.startPaymentActivity(host);
        // After a failed initialize the toast names initialize, which sets this state apart from
        // never having initialized.
        assertEquals("sdk is not initialized correctly .. please invoke FawrySDK.initialize()", ShadowToast.getTextOfLatestToast());
        // Neither attempt recorded a started activity.
        assertNull(shadowHost.getNextStartedActivityForResult());

        pay(TestSupport.twoItems());
        FawrySdk.startPaymentActivity(host);
        // Reading the next started activity consumes it, so later reads see only later starts.
        ShadowActivity.IntentForResult started = shadowHost.getNextStartedActivityForResult();
        assertEquals(FawryPaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5, started.requestCode);

        // A later tokenizer initialize replaces payment mode: the same call now opens tokenization
        // with request code 6.
        tokenizer("P1", "01012345678", "buyer@example.com");
        FawrySdk.startPaymentActivity(host);
        started = shadowHost.getNextStartedActivityForResult();
        assertEquals(CardTokenizationActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(6, started.requestCode);

        // A reset returns to the never-initialized message and starts nothing.
        FawrySdk.resetFawrySDK();
        FawrySdk.startPaymentActivity(host);
        assertEquals("sdk is not initialized correctly", ShadowToast.getTextOfLatestToast());
        assertNull(shadowHost.getNextStartedActivityForResult());
    }
}
