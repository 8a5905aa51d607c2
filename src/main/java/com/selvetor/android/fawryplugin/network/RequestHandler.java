/*
 * A handler is built for one request with its callback, host activity and expected output type,
 * and the network layer then calls either onResponse or onNetworkError. onResponse hides the
 * progress dialog only if asked to, validates the answer and passes the result to onSuccess or
 * onFailure. onNetworkError always hides the dialog and offers a Retry button built by the
 * subclass. For a merchant info request it also adds a Cancel button that closes the activity.
 */
package com.selvetor.android.fawryplugin.network;

import android.app.Activity;

import com.selvetor.android.fawryplugin.exceptions.ApiErrorHandler;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.exceptions.ResponseValidator;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.utils.CloseActivityRunnable;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

/**
 * Receives the server answer or the network error of one request on the main thread, validates
 * the answer into outputClass and reports it to the OnRequestComplete callback. Subclasses give
 * the runnable that repeats the request.
 */
public abstract class RequestHandler {
    private OnRequestComplete onRequestComplete;
    private Activity activity;
    /**
     * Raw Class handed to ResponseValidator as the target type of the parsed answer.
     */
    private Class outputClass;
    /**
     * Applies only to onResponse; onNetworkError hides the dialog regardless of this flag.
     */
    private boolean hideProgressDialog;
    private boolean isMerchantInfoRequest;

    public RequestHandler(OnRequestComplete onRequestComplete, Activity activity, Class outputClass, boolean hideProgressDialog) {
        // Sets isMerchantInfoRequest to false, so no cancel action is given to the network error
        // dialog.
        this(onRequestComplete, activity, outputClass, hideProgressDialog, false);
    }

    /**
     * @param isMerchantInfoRequest when true, cancelling the network error dialog closes the activity
     */
    public RequestHandler(OnRequestComplete onRequestComplete, Activity activity, Class outputClass, boolean hideProgressDialog,
                          boolean isMerchantInfoRequest) {
        this.onRequestComplete = onRequestComplete;
        this.activity = activity;
        this.outputClass = outputClass;
        this.hideProgressDialog = hideProgressDialog;
        this.isMerchantInfoRequest = isMerchantInfoRequest;
    }

    /**
     * Called on every network error; the runnable it returns becomes the error dialog's Retry
     * action.
     */
    public abstract Runnable getRetryRunnable();

    public Activity getActivity() {
        return activity;
    }

    public void onResponse(RawResponse rawResponse) {
        if (hideProgressDialog) {
            UiUtils.hideProgressDialog();
        }
        // The validator has already shown the error dialog when it returns an AppException.
        Object result = ResponseValidator.validateResponse(activity, rawResponse, outputClass);
        // Any result that is not an AppException, including null, counts as success and is passed
        // on without a cast.
        if (result instanceof AppException) {
            onRequestComplete.onFailure((AppException) result);
        } else {
            onRequestComplete.onSuccess(result);
        }
    }

    public void onNetworkError(Throwable throwable) {
        UiUtils.hideProgressDialog();
        // Only merchant info requests get a cancel action; for all other requests null is passed.
        Runnable cancelRunnable = isMerchantInfoRequest ? new CloseActivityRunnable(activity) : null;
        ApiErrorHandler.handleNetworkError(activity, throwable, getRetryRunnable(), cancelRunnable, "Retry", "Cancel");
    }
}
