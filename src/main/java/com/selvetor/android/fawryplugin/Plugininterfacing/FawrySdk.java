/*
 * Holds one payment or card-tokenization session in static fields and launches the matching
 * activity. The caller runs init with a style first, then initialize for payment or
 * initializeCardTokenizer for tokenization. Each copies its arguments into the static fields, sets
 * pluginMode and runs ParamsValidator.validateParams, which reads those fields and throws on the
 * first bad value. Only when validation returns, and in payment mode the customer checks also
 * pass, does isSdkInitializedCorrectly become true. startPaymentActivity checks that flag, builds
 * the intent for pluginMode and starts it for result on the stored Activity; resetFawrySDK clears
 * the session.
 */
package com.selvetor.android.fawryplugin.Plugininterfacing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.views.activities.CardTokenizationActivity;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;

import java.util.List;
import java.util.UUID;

public class FawrySdk {

    /**
     * Set only by init and checked by validateParams, which throws if it is false; resetFawrySDK
     * leaves it set, so init need not be repeated after a reset.
     */
    public static boolean isSdkInitialized = false;

    //styles
    public enum Styles{
        STYLE1,STYLE2
    }

    public static Styles styles;


    public enum Language {
        /**
         * These values are the same strings as the EN and AR constants that validateLanguage
         * compares against.
         */
        EN("en"), AR("ar");

        private String value;

        Language(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    public final static String EN = "en";
    public final static String AR = "ar";

    /**
     * Holds PAYMENT_PLUGIN_MODE or CARD_TOKENIZER_MODE after an initialize call, and 0 before one
     * or after a reset; with 0, validateParams runs no content check and startPaymentActivity
     * shows only its generic toast.
     */
    public static int pluginMode;
    public static final int PAYMENT_PLUGIN_MODE = 1;
    public static final int CARD_TOKENIZER_MODE = 2;

    public static Language language;
    public static UUID uuid;

    /**
     * Must be an Activity, because validateContext rejects anything else and startPaymentActivity
     * casts it to launch the intent.
     */
    public static Context context;

    public static FawrySdkCallback fawrySdkCallback;

    public static String merchantID;
    public static String merchantRefNum;
    public static String customerMobileNumber;
    public static String customerEmail;
    public static String customerProfileId;

    //used for payment
    public static List<PayableItem> payableItems;
    /**
     * Passed to startActivityForResult, so the host Activity can match the result to this launch.
     */
    public static int requestCode;

    public static Object customParams;

    public static String serverURL;

    /**
     * validateParams clears this first; only the two initialize methods set it true, after
     * validation returns.
     */
    public static boolean isSdkInitializedCorrectly = false;


    /**
     * initialize fawry sdk make sure to invoke this method first before calling
     * FawrySdk.initialize()
     *
     * @param styles {@link FawrySdk.Styles}
     */
    public static void init(Styles styles){
        isSdkInitialized = true;
        FawrySdk.styles = styles;
    }


    /**
     * initialize fawry sdk to work as a payment plugin
     *
     * @param context    the current context must be of type activity
     * @param serverURL  fawry server url
     * @param callback   callback to handle the fawry payment response
     * @param merchantID merchant ID
     * @param payableItems fawry items
     * @param language   language
     * @param requestCode requestCode
     * @param uuid       uuid
     */
    public static int initialize(Context context, String serverURL,
                                 FawrySdkCallback callback, String merchantID, String merchantRefNum,
                                 List<PayableItem> payableItems, Language language, int requestCode, Object customParams,
                                 UUID uuid) {
        // The fields are assigned before validation because ParamsValidator reads these static
        // fields, not the method arguments.
        FawrySdk.payableItems = payableItems;
        FawrySdk.merchantID = merchantID;
        FawrySdk.merchantRefNum = merchantRefNum;
        FawrySdk.context = context;
        FawrySdk.fawrySdkCallback = callback;
        FawrySdk.language = language;
        FawrySdk.requestCode = requestCode;
        FawrySdk.uuid = uuid;
        FawrySdk.serverURL = serverURL;
        FawrySdk.customParams = customParams;
        pluginMode = PAYMENT_PLUGIN_MODE;


        // A validation failure throws out of initialize, so the flag stays false and the customer
        // checks below never run.
        ParamsValidator.validateParams();
        // With skipCustomerInput the customer comes from FawryPluginAppClass rather than from user
        // input. Each failed check shows a toast and returns 0 without setting the flag. Success
        // also returns 0, so the caller can tell the outcome only from isSdkInitializedCorrectly.
        if (FawryPluginAppClass.skipCustomerInput) {
            // check if empty or null
            if (FawryPluginAppClass.username == null || FawryPluginAppClass.username.isEmpty()) {
                Toast.makeText(context, "SDK is not initialized correctly,You must enter username in case you " +
                        "set skipCustomerInput == true by set \"FawryPluginAppClass.username = {username}  \"",
                        Toast.LENGTH_SHORT).show();
                return 0;
            }
            // check if empty or null
            if (FawryPluginAppClass.email == null || FawryPluginAppClass.email.isEmpty()) {
                Toast.makeText(context, "SDK is not initialized correctly, You must enter email in case you set skipCustomerInput == true by set \"FawryPluginAppClass.email = {email}  \"",
                        Toast.LENGTH_SHORT).show();
                return 0;
            }

            // validate the username
            if (!MyFawryUtils.isValidMobileNumber(FawryPluginAppClass.username)) {
                Toast.makeText(context, context.getString(R.string.mobile_number_validation_error_message), Toast.LENGTH_SHORT).show();
                return 0;
            }
            // validate the email
            else if (FawryPluginAppClass.email.isEmpty() || !FawryPluginAppClass.email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                Toast.makeText(context, context.getString(R.string.mail_validation_error_message), Toast.LENGTH_SHORT).show();
                return 0;
            }


            // The customer is stored in the CustomerManager singleton; the CIF is added only when
            // it is non-empty, otherwise none is set.
            CustomerManager.getInstance().setCustomerData(
                    new CustomerData(FawryPluginAppClass.email, FawryPluginAppClass.username));
            if (FawryPluginAppClass.customerCIF != null && !FawryPluginAppClass.customerCIF.isEmpty()) {
                CustomerManager.getInstance().getCustomerData().setCustomerCIF(FawryPluginAppClass.customerCIF);
            }
        }
        isSdkInitializedCorrectly = true;
        return 0;
    }

    /**
     * initialize fawry sdk to work as a tokenister sdk
     *
     * @param context          the current context must be of type activity
     * @param serverURL        fawry server url
     * @param customerProfileId customer profile id
     * @param customerMobileNo  valid mobile number
     * @param customerEmail     valid email address
     */
    public static int initializeCardTokenizer(Context context, String serverURL,
                                              FawrySdkCallback callback, String merchantID,
                                              String customerProfileId, String customerMobileNo, String customerEmail, Language language,
                                              int requestCode, Object customParams, UUID uuid) {
        // payableItems and merchantRefNum are not touched here, so values from an earlier payment
        // session remain until resetFawrySDK.
        FawrySdk.merchantID = merchantID;
        FawrySdk.context = context;
        FawrySdk.serverURL = serverURL;
        FawrySdk.fawrySdkCallback = callback;
        FawrySdk.language = language;
        FawrySdk.requestCode = requestCode;
        FawrySdk.uuid = uuid;
        FawrySdk.customParams = customParams;
        pluginMode = CARD_TOKENIZER_MODE;
        FawrySdk.customerEmail = customerEmail;
        FawrySdk.customerMobileNumber = customerMobileNo;
        FawrySdk.customerProfileId = customerProfileId;
        // In this mode validateParams checks the three customer fields above instead of the cart.
        ParamsValidator.validateParams();
        isSdkInitializedCorrectly = true;
        return 0;
    }


    /**
     * The context argument is used only for the toasts; the intent is started on the Activity
     * stored by initialize.
     */
    public static void startPaymentActivity(Context context) {

        // The toast names the initialize method that matches the mode last set; with mode 0 the
        // generic message is shown.
        if (!isSdkInitializedCorrectly && (pluginMode == CARD_TOKENIZER_MODE)){
            Toast.makeText(context, "sdk is not initialized correctly .. please invoke FawrySDK.initializeCardTokenizer()", Toast.LENGTH_SHORT).show();
            return;
        } else if(!isSdkInitializedCorrectly && (pluginMode == PAYMENT_PLUGIN_MODE)){
            Toast.makeText(context, "sdk is not initialized correctly .. please invoke FawrySDK.initialize()", Toast.LENGTH_SHORT).show();
            return;
        } else if(!isSdkInitializedCorrectly){
            Toast.makeText(context, "sdk is not initialized correctly", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = null;
        switch (pluginMode) {
            case PAYMENT_PLUGIN_MODE:
                // The payment screen gets the stored merchant ID and items, with null as its last
                // argument.
                intent = FawryPaymentActivity.getFawryIntent((Activity) FawrySdk.context,merchantID,payableItems, null);
                break;
            case CARD_TOKENIZER_MODE:
                intent = CardTokenizationActivity.getFawryIntent((Activity) FawrySdk.context);
                break;
        }
        // Shows a toast instead of launching when the stored context is null or no intent was
        // built for pluginMode.
        if (FawrySdk.context != null && intent != null) {
            ((Activity) FawrySdk.context).startActivityForResult(intent,
                    requestCode);
        } else {
            Toast.makeText(context, "You must initialize the sdk first",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the session fields but keeps styles and isSdkInitialized. With the flag false and
     * pluginMode 0, a later startPaymentActivity only shows the generic toast until initialize
     * runs again.
     */
    public static void resetFawrySDK() {
        payableItems = null;
        merchantID = null;
        merchantRefNum = null;
        context = null;
        fawrySdkCallback = null;
        language = null;
        uuid = null;
        serverURL = null;
        customParams = null;
        customerEmail = null;
        customerMobileNumber = null;
        customerProfileId = null;
        isSdkInitializedCorrectly = false;
        pluginMode = 0;

    }

}
