/*
 * Request model for the shipping fees lookup, built in one step from the merchant id, type, bill
 * and customer data. The bill and the customer data are stored as given, not copied, and are
 * written next to the header fields.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Body of the shipping fees request: the bill and the customer data with the shipping address.
 */
public class CalculateShippingFeesRequest extends BaseRequest {

    @SerializedName(SHIPPING_FEES_BILL_DATA_KEY)
    private Bill bill;
    @SerializedName(SHIPPING_FEES_CUSTOMER_DATA_KEY)
    private CustomerData customerData;

    public CalculateShippingFeesRequest(String merchantID, String type, Bill bill, CustomerData customerData) {
        super(merchantID, type);
        this.bill = bill;
        this.customerData = customerData;
    }
}
