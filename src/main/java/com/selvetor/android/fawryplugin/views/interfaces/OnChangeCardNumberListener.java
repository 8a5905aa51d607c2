/*
 * Single-method callback, called after the card number field has been reformatted.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

/**
 * Told by the card number text watcher on each change of the field.
 */
public interface OnChangeCardNumberListener {

    void notifyCardNumberChanged();
}
