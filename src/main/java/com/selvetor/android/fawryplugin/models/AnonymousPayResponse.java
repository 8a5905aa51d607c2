/*
 * Gson model of the anonymous pay answer. The status fields come from BaseResponse and the payment
 * comes from one nested object.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Answer of the anonymous (card) pay request. The payment is read through
 * getPaymentResponseInfo().
 */
public class AnonymousPayResponse extends BaseResponse {

    /**
     * Gson leaves this null when the answer has no payment object, so callers check it before
     * reading the billing account.
     */
    @SerializedName(PMT_INFO_VAL_DATA_MODLE)
    private PaymentResponseInfo paymentResponseInfo;

    public PaymentResponseInfo getPaymentResponseInfo() {
        return paymentResponseInfo;
    }

    /**
     * The card payment: its billing account (the order number), amount and status.
     */
    public static class PaymentResponseInfo {

        @SerializedName(PMT_RES_BILLING_ACCT)
        private String billingAccount;
        @SerializedName(PMT_RES_AMOUNT)
        private double amount;
        @SerializedName(PMT_RES_STATUS)
        private String status;

        public String getBillingAccount() {
            return billingAccount;
        }
    }
}
