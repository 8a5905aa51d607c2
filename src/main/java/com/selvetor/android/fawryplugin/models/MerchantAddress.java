/*
 * Pairs a Governorate and a City under the governorate and city JSON keys; the fields are
 * package-private and have no accessors.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

public class MerchantAddress {

    @SerializedName(MERCHANT_ADDRESS_GOVERNORATE_KEY)
    Governorate governorate;

    @SerializedName(MERCHANT_ADDRESS_CITY_KEY)
    City city;

}
