/*
 * Turns failures into modal dialogs through UiUtils.showDialog. handleNetworkError picks a title
 * and message from the exception's type and passes the caller's button labels and runnables
 * through. handleBusinessError shows a message reported by the server, with a single localized
 * close button and no callbacks.
 */
package com.selvetor.android.fawryplugin.exceptions;

import android.app.Activity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.utils.UiUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * This utility class handles common server error operations
 */
public class ApiErrorHandler {

    /**
     * This function handle generic network errors
     *
     * @param activity
     * @param caughtException
     * @param onPositiveRunnable
     * @param onNegativeRunnable
     * @param positiveMessage
     * @param negativeMessage
     */
    public static void handleNetworkError(Activity activity, Throwable caughtException, Runnable onPositiveRunnable,
                                          Runnable onNegativeRunnable, String positiveMessage, String negativeMessage) {
        // These defaults remain for a null exception and for any exception type not matched below,
        // such as a plain IOException.
        String errorTitle = "General Error";
        String errorMsg = "General Error, Contact your administrator ";
        if (caughtException != null) {
            // The checks run in order and the first match wins: ConnectException and
            // UnknownHostException share the connection title, and both timeout types share the
            // network title.
            if (caughtException instanceof ConnectException) {
                errorTitle = "Connection Error";
                errorMsg = "Connection Exception, make sure that you are connecting to the internet";
            } else if (caughtException instanceof SocketTimeoutException) {
                errorTitle = "Network Error";
                errorMsg = "socket time out, seems that the server is busy or unreachable";
            } else if (caughtException instanceof TimeoutException) {
                errorTitle = "Network Error";
                errorMsg = "time out exception, the server is unreachable";
            } else if (caughtException instanceof UnknownHostException) {
                errorTitle = "Connection Error";
                errorMsg = "unknown host exception, make sure that you have working internet connection";
            }
        }
        UiUtils.showDialog(activity, errorTitle, errorMsg, positiveMessage, negativeMessage, onPositiveRunnable, onNegativeRunnable, false);
    }

    /**
     * @param activity current activity context
     * @param exception Represents exception that was reported from the server
     *
     */
    public static void handleBusinessError(Activity activity, FawryException exception) {
        // The title and button text come from the activity's string resources, while the body is
        // the exception's own message, so the text shown is whatever the server sent.
        UiUtils.showDialog(activity, activity.getString(R.string.fawry_plugin_error_title), exception.getExceptionMessage(), activity.getString(R.string.close_dilog_button), null, null, null, true);
    }
}
