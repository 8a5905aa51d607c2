/*
 * Describes one delivery option, with its name, code, courier and whole-number fees, as read from
 * JSON through Gson. It also lets the option appear as a row in a chooser list dialog through
 * ChooserListDialogItemInterface. Because the object is built with the no-argument constructor,
 * fields absent from the JSON keep Java defaults: null strings, 0 for both fees and false for the
 * range flag.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

public class DeliveryDataModel implements ChooserListDialogItemInterface {
    @SerializedName(DELIVERY_DATA_MODEL_NAME_KEY)
    private String name;
    @SerializedName(DELIVERY_DATA_MODEL_CODE_KEY)
    private String code;
    @SerializedName(DELIVERY_DATA_MODEL_SHIPPING_FEES_KEY)
    private int shippingFees;
    @SerializedName(DELIVERY_DATA_MODEL_CASH_ON_DELIVERY_EXTRA_FEES_KEY)
    private int cashOnDeliveryExtraFees;
    @SerializedName(DELIVERY_DATA_MODEL_COURIER_CODE_KEY)
    private String courierCode;
    /**
     * The annotation ties this field to the key held in
     * DELIVERY_DATA_MODEL_COD_FEES_VIOLATED_ALLOWED_RANGE_KEY, so renaming the field or its
     * accessors does not change the JSON.
     */
    @SerializedName(DELIVERY_DATA_MODEL_COD_FEES_VIOLATED_ALLOWED_RANGE_KEY)
    private boolean codFeesViolateAllowedRange;


    public DeliveryDataModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getShippingFees() {
        return shippingFees;
    }

    public void setShippingFees(int shippingFees) {
        this.shippingFees = shippingFees;
    }

    public int getCashOnDeliveryExtraFees() {
        return cashOnDeliveryExtraFees;
    }

    public void setCashOnDeliveryExtraFees(int cashOnDeliveryExtraFees) {
        this.cashOnDeliveryExtraFees = cashOnDeliveryExtraFees;
    }

    public String getCourierCode() {
        return courierCode;
    }

    public void setCourierCode(String courierCode) {
        this.courierCode = courierCode;
    }

    public boolean isCodFeesViolateAllowedRange() {
        return codFeesViolateAllowedRange;
    }

    public void setCodFeesViolateAllowedRange(boolean codFeesViolateAllowedRange) {
        this.codFeesViolateAllowedRange = codFeesViolateAllowedRange;
    }

    @Override
    public String getItemTitle() {
        return name;
    }

    @Override
    public Object getItemTag() {
        return this;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public int getIcon() {
        return 0;
    }
}
