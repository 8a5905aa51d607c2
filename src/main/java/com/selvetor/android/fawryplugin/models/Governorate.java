/*
 * Gson model of a governorate with its code, its name and its cities, the level above City and
 * Area. As a chooser row it shows its name, and choosing it hands back this Governorate, whose
 * cities come from getCities.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;

import java.util.List;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * A governorate of the shipping lookup, with its cities. Listed as a choice by its name.
 */
public class Governorate implements ChooserListDialogItemInterface {

    @SerializedName(GOV_CODE_KEY)
    private String code;
    @SerializedName(GOV_NAME_KEY)
    private String name;
    /**
     * Null when the JSON has no cities for this governorate.
     */
    @SerializedName(GOV_CITY_DATA_MODELS_KEY)
    private List<City> cities;

    public String getCode() {
        return code;
    }

    public List<City> getCities() {
        return cities;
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
