/*
 * Gson model of one courier in the shipping fees answer, with its code, its name and the delivery
 * options it offers. As a chooser row it shows its name, and choosing it hands back this Courier,
 * which gives access to its delivery options.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;

import java.util.List;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * A courier of the shipping fees answer, with its delivery options. Listed as a choice by its
 * name.
 */
public class Courier implements ChooserListDialogItemInterface {

    @SerializedName(COURIER_CODE_KEY)
    private String code;
    @SerializedName(COURIER_NAME_KEY)
    private String name;
    /**
     * Null when the courier has no delivery options in the JSON, and getDeliveryDataModels returns
     * it as stored.
     */
    @SerializedName(COURIER_DELIVERY_DATA_MODEL_KEY)
    private List<DeliveryDataModel> deliveryDataModels;

    public String getName() {
        return name;
    }

    public List<DeliveryDataModel> getDeliveryDataModels() {
        return deliveryDataModels;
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
