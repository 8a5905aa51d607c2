/*
 * Every method reads the static FawryPluginAppClass.enableLogging flag at call time, so changing
 * the flag takes effect at once, and while it is false nothing is logged or shown.
 */
package com.selvetor.android.fawryplugin.utils;

import android.app.Activity;
import android.util.Log;

import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;

/**
 * Writes to logcat, and shows the raw server answers, only while
 * FawryPluginAppClass.enableLogging is true.
 */
public class Logger {
    private static final String TAG = "PaymentPlugin";

    public static void log(String message) {
        if (FawryPluginAppClass.enableLogging) {
            Log.d(TAG, message);
        }
    }

    public static void log(Throwable throwable) {
        if (FawryPluginAppClass.enableLogging) {
            // Logged at error level with the stack trace attached; the message part may be null.
            Log.e(TAG, throwable.getMessage(), throwable);
        }
    }

    /**
     * Shows the raw server answer in the testing dialog.
     */
    public static void showResponseDialog(Activity activity, String response) {
        if (FawryPluginAppClass.enableLogging) {
            // The testing dialog needs an activity to show in, which the caller passes along with
            // the answer text.
            UiUtils.showDialogForTestingOnly(activity, response);
        }
    }
}
