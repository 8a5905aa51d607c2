/*
 * Despite its name it also signals a complete CVV, with one call per edit that leaves the field
 * complete.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

/**
 * Told when a card field is complete: the CVV text watcher calls it at three digits, and the
 * expiry date text watcher calls it at MM/YY when built with this listener.
 */
public interface OnCompleteCardDateListener {

    void notifyCardDateCompleted();
}
