/*
 * Single-method callback that takes the picked item as a plain Object for the receiver to cast.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

/**
 * Receives the tag of the item picked in a chooser list dialog.
 */
public interface ChooserListItemOnClickInterface {

    void onChooserListItemClick(Object chooserListItem);
}
