/*
 * Starts the card saving request. It shows the progress dialog, wraps the caller's callback in a
 * RequestHandler typed to SavingCardResponse, and passes both to NetworkManager. NetworkManager
 * posts the request on a background thread and hands the answer back on the main thread. The
 * handler's retry runnable repeats this whole call with the same arguments.
 */
package com.selvetor.android.fawryplugin.managers;

import android.app.Activity;

import com.selvetor.android.fawryplugin.models.SavingCardRequest;
import com.selvetor.android.fawryplugin.models.SavingCardResponse;
import com.selvetor.android.fawryplugin.network.RequestHandler;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

/**
 * This class sends the card saving (tokenization) request
 */
public class CardTokenizerManager {
    /**
     * Created on the first getInstance call and kept for the life of the process; it holds no
     * state of its own.
     */
    private static CardTokenizerManager instance = null;

    public static CardTokenizerManager getInstance() {
        if (instance == null) {
            instance = new CardTokenizerManager();
        }
        return instance;
    }

    /**
     * This function starts the saving card request; the given callback receives the
     * SavingCardResponse.
     *
     * @param activity
     * @param savingCardRequest
     * @param onRequestComplete
     */
    public void startSavingCardRequest(final Activity activity, final SavingCardRequest savingCardRequest, final OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        // The retry runnable calls this method again, so a retry shows the dialog once more and
        // resends the same request object, which still has its original request id.
        RequestHandler requestHandler = new RequestHandler(onRequestComplete, activity, SavingCardResponse.class, true) {
            @Override
            public Runnable getRetryRunnable() {
                return new Runnable() {
                    @Override
                    public void run() {
                        startSavingCardRequest(activity, savingCardRequest, onRequestComplete);
                    }
                };
            }
        };
        NetworkManager.getInstance().startPostRequest(savingCardRequest, requestHandler);
    }
}
