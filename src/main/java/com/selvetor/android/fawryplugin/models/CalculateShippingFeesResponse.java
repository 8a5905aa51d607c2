/*
 * Gson model of the shipping fees answer. The courier list is null when the JSON has no courier
 * key, and it is returned as stored.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Answer of the shipping fees request: the couriers, each with its delivery options and fees.
 */
public class CalculateShippingFeesResponse extends BaseResponse {

    @SerializedName(SHIPPING_FEES_COURIER_DATA_MODELS_KEY)
    private List<Courier> couriers;

    public List<Courier> getCouriers() {
        return couriers;
    }
}
