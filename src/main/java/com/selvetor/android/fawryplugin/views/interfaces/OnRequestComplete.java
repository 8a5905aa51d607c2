package com.selvetor.android.fawryplugin.views.interfaces;

import com.selvetor.android.fawryplugin.exceptions.AppException;

/**
 * Callback for a request's outcome; the success output is an untyped Object that receivers must
 * cast themselves.
 */
public interface OnRequestComplete {
    /**
     * This method will be called when your request returns success
     * @param output success response
     */
    void onSuccess(Object output);
    /**
     * This method will be called when your request fails
     * @param exception AppException ex
     */
    void onFailure(AppException exception);
}
