/*
 * Gson model of the merchant info answer. It adds the payment methods, the card brands' 3-D Secure
 * needs and the shipping status to the common status fields.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Answer of the merchant info request: payment methods, which card brands need 3-D Secure, and
 * the shipping status ("Mandatory" or "No_Shippment").
 */
public class MerchantResponse extends BaseResponse {

    @SerializedName(PAYMENT_METHODS_KEY)
    private List<PaymentMethod> paymentMethods;
    @SerializedName(ACC_TYPES_INFO_KEYS)
    private AccTypeInfo accTypeInfo;
    /**
     * Kept as the raw string, so a missing key gives null, which matches neither "Mandatory" nor
     * "No_Shippment".
     */
    @SerializedName(SHIPPING_STATUS_KEY)
    private String shippingStatus;

    /**
     * Returns the stored list itself, so removals by the caller change this response.
     */
    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public AccTypeInfo getAccTypeInfo() {
        return accTypeInfo;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }
}
