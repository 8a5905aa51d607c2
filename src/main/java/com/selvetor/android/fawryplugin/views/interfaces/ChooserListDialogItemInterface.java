/*
 * Describes one selectable entry: its icon, title, attached tag object and selection state.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface ChooserListDialogItemInterface {

    int getIcon();

    String getItemTitle();

    Object getItemTag();

    boolean isSelected();
}
