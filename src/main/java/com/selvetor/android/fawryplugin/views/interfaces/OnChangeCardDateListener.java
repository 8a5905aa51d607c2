/*
 * Single-method callback that CreditCardCVVTextWatcher calls on every edit.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

/**
 * Told by the CVV text watcher on each change of the field.
 */
public interface OnChangeCardDateListener {

    void notifyCardDateChanged();
}
