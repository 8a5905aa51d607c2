/*
 * Callback through which a host screen is asked to redraw its cost views.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

/**
 * Implemented by the host activity to redraw the cost views after a cost changed.
 */
public interface OnCostChange {

    void redrawCostViews();
}
