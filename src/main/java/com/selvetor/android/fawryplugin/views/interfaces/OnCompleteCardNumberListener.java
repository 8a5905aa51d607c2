/*
 * Callback a card number text watcher fires once the number is complete.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

/**
 * Told by the card number text watcher when 16 digits are typed.
 */
public interface OnCompleteCardNumberListener {

    void notifyCardNumberCompleted();
}
