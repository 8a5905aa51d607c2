/*
 * Callback an expiry date text watcher fires once the date is complete.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

/**
 * Told by the expiry date text watcher when the date reads MM/YY.
 */
public interface OnCompleteExpiryDateListener {

    void onCompleteExpiryDateListener();
}
