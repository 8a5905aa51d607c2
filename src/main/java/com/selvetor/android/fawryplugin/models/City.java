/*
 * Gson model of a city with its code, its name and its areas, one level below Governorate and
 * above Area. Through ChooserListDialogItemInterface it shows its name as a chooser row, and
 * choosing it hands back this City, so the caller can read getAreas from it.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;

import java.util.List;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * A city of a governorate, with its areas. Listed as a choice by its name.
 */
public class City implements ChooserListDialogItemInterface {

    @SerializedName(CITY_CODE_KEY)
    private String code;
    @SerializedName(CITY_NAME_KEY)
    private String name;
    /**
     * Null when the JSON has no areas for this city.
     */
    @SerializedName(CITY_AREA_DATA_MODELS_KEY)
    private List<Area> areas;

    public String getCode() {
        return code;
    }

    public List<Area> getAreas() {
        return areas;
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
