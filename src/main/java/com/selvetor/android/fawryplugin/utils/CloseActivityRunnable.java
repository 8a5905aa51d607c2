/*
 * Wraps Activity.finish in a Runnable so it can be passed wherever an action is expected, such as
 * the cancel action RequestHandler gives for merchant info requests.
 */
package com.selvetor.android.fawryplugin.utils;

import android.app.Activity;

/**
 * A Runnable that finishes the given activity, for dialog buttons that close the plug-in.
 */
public class CloseActivityRunnable implements Runnable {
    private final Activity activity;

    public CloseActivityRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
