/*
 * Gson-serialized shipping address that is filled only through its constructor; it has no setters,
 * so its values stay fixed once built.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * The shipping address chosen by the customer; governorate, city and area travel as their codes.
 */
public class SelectedShippingAddress {

    @SerializedName(SHIPPING_ADDRESS_RECEIVER_NAME_KEY)
    private String receiverName;
    @SerializedName(SHIPPING_ADDRESS_RECEIVER_ADDRESS_KEY)
    private String receiverAddress;
    /**
     * The three code fields are serialized as given and have no getters, so they leave this object
     * only through serialization.
     */
    @SerializedName(SHIPPING_ADDRESS_GOVERNORATE_KEY)
    private String governorateCode;
    @SerializedName(SHIPPING_ADDRESS_CITY_KEY)
    private String cityCode;
    @SerializedName(SHIPPING_ADDRESS_AREA_KEY)
    private String areaCode;

    /**
     * Stores each argument as given, with no null, empty or format check, so validation has to
     * happen before construction.
     */
    public SelectedShippingAddress(String receiverName, String receiverAddress, String governorateCode, String cityCode,
                                   String areaCode) {
        this.receiverName = receiverName;
        this.receiverAddress = receiverAddress;
        this.governorateCode = governorateCode;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
    }

    /**
     * Only the receiver name and address can be read back directly, as plain text for display.
     */
    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }
}
