/*
 * Holds process-wide state for the plugin as static members: shared key and status constants,
 * customer fields, feature flags and the application context. onCreate stores that context so
 * getAppContext works from anywhere once the Application exists. setDefaultFont lets a subclass
 * load a regular and a bold font from assets and swap them in for the platform's built-in Typeface
 * defaults through reflection, so views using the default families pick up the custom fonts.
 */
package com.selvetor.android.fawryplugin.managers;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.selvetor.android.fawryplugin.utils.Logger;

import java.lang.reflect.Field;

/**
 * This class represents the application context and enable functions to disable logging of enable mock ups.
 */
public class FawryPluginAppClass extends Application {
    public static final String EXPIRY_DATE_KEY = "expiry_date_key";
    public static final String ERROR_MESSAGE_KEY = "error_message";
    public static final String REQUEST_RESULT = "request_result";
    public static final String TRX_ID_KEY = "trx_id";
    public static final String ERROR_OBJECT = "error_object";
    public static final String CUSTOM_PARAMS = "custom_param";
    public static final String CARD_TOKEN_KEY = "card_token";
    /**
     * ResponseValidator compares a parsed reply's status code against this value, and any other
     * value is handled as a server error.
     */
    public static final int SUCCESS_CODE = 200;
    public static final int FAILURE_CODE = 199;
    public static String username = null;
    public static String email = null;
    public static String customerCIF = null;
    public static String customerTypeCode = null;
    public static String customerBirthDate = null;
    public static String customerId = null;
    /**
     * Holds the application context rather than an Activity, so keeping it in a static field does
     * not keep a screen alive; it is null until onCreate runs.
     */
    private static Context context;

    public static Context getAppContext() {
        return FawryPluginAppClass.context;
    }
    public static boolean enableMockups = false;
    public static boolean enableLogging = false;
    public static boolean skipCustomerInput = false;

    @Override
    public void onCreate() {
        super.onCreate();
        FawryPluginAppClass.context = getApplicationContext();

    }

    /**
     * Both arguments are paths inside the app's assets. Each is loaded twice, so the two regular
     * and the two bold objects look the same but are distinct instances.
     */
    protected void setDefaultFont(String regular, String bold) {
        Typeface MYRIAD_BOLD = Typeface.createFromAsset(getAssets(), bold);
        Typeface MYRIAD_REGULAR = Typeface.createFromAsset(getAssets(), regular);
        Typeface SAN_SERIF_BOLD = Typeface.createFromAsset(getAssets(), bold);
        Typeface SAN_SERIF = Typeface.createFromAsset(getAssets(), regular);

        try {
            // Each field is replaced in its own try block, so one missing or inaccessible field
            // does not stop the others. The first three failures are ignored silently, and the
            // last three are logged.
            final Field DEFAULT = Typeface.class.getDeclaredField("DEFAULT");
            DEFAULT.setAccessible(true);
            // Passing null to set writes a static field, so the default typeface changes for the
            // whole process.
            DEFAULT.set(null, SAN_SERIF);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        // Set default bold typeface
        try {
            final Field DEFAULT_BOLD = Typeface.class.getDeclaredField("DEFAULT_BOLD");
            DEFAULT_BOLD.setAccessible(true);
            DEFAULT_BOLD.set(null, MYRIAD_BOLD);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        try {
            final Field sDefaults = Typeface.class.getDeclaredField("sDefaults");
            sDefaults.setAccessible(true);
            // The array slots follow the style constants NORMAL, BOLD, ITALIC and BOLD_ITALIC, so
            // italic requests get the regular font and bold italic gets the bold one.
            sDefaults.set(null, new Typeface[]{SAN_SERIF, MYRIAD_BOLD, MYRIAD_REGULAR, SAN_SERIF_BOLD});
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        try {
            final Field MONOSPACE = Typeface.class.getDeclaredField("MONOSPACE");
            MONOSPACE.setAccessible(true);
            MONOSPACE.set(null, SAN_SERIF);
        } catch (NoSuchFieldException e) {
            Logger.log(e);
        } catch (IllegalArgumentException e) {
            Logger.log(e);
        } catch (IllegalAccessException e) {
            Logger.log(e);
        }

        /*
         * Set default serif typeface
         */
        try {
            final Field SERIF = Typeface.class.getDeclaredField("SERIF");
            SERIF.setAccessible(true);
            SERIF.set(null, SAN_SERIF);
        } catch (NoSuchFieldException e) {
            Logger.log(e);
        } catch (IllegalArgumentException e) {
            Logger.log(e);
        } catch (IllegalAccessException e) {
            Logger.log(e);
        }

        /*
         * Set default sans-serif typeface
         */
        try {
            final Field SANS_SERIF = Typeface.class.getDeclaredField("SANS_SERIF");
            SANS_SERIF.setAccessible(true);
            SANS_SERIF.set(null, SAN_SERIF);
        } catch (NoSuchFieldException e) {
            Logger.log(e);
        } catch (IllegalArgumentException e) {
            Logger.log(e);
        } catch (IllegalAccessException e) {
            Logger.log(e);
        }

    }

}
