/*
 * Gson model of one area inside a City, shown as a chooser dialog row through
 * ChooserListDialogItemInterface. The row shows the area's name, and choosing it hands back this
 * Area, from which getCode reads the area code.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * An area of a city. Listed as a choice by its name.
 */
public class Area implements ChooserListDialogItemInterface {

    @SerializedName(AREA_CODE_KEY)
    private String code;
    @SerializedName(AREA_NAME_KEY)
    private String name;

    public String getCode() {
        return code;
    }

    @Override
    public String getItemTitle() {
        return name;
    }

    @Override
    public Object getItemTag() {
        // A selection hands back the model itself.
        return this;
    }

    @Override
    public boolean isSelected() {
        // Never preselected in the chooser.
        return false;
    }

    @Override
    public int getIcon() {
        // 0 means no icon.
        return 0;
    }
}
