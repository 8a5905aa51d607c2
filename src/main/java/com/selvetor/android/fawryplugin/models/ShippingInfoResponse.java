/*
 * Gson model of the governorate lookup answer, adding the governorate list to the BaseResponse
 * fields.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Answer of the governorate lookup request: governorates, each with its cities and areas.
 */
public class ShippingInfoResponse extends BaseResponse {

    @SerializedName(SHIPPING_INFO_RESPONSE_KEY)
    private List<Governorate> governorates;

    /**
     * Returns the parsed list itself; it is null when the JSON has no SHIPPING_INFO_RESPONSE_KEY
     * field.
     */
    public List<Governorate> getGovernorates() {
        return governorates;
    }
}
