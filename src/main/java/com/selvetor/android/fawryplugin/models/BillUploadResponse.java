/*
 * Gson model of the bill upload answer, nested in two levels. The response holds billUploadInfo,
 * which holds billInfo with the billing account, expiry, amount and merchant reference. Any level
 * missing from the JSON is null, so each getter's result must be checked before going deeper.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Answer of the bill upload request. The uploaded bill is read through
 * getBillInfo().getBillInfo().
 */
public class BillUploadResponse extends BaseResponse {

    @SerializedName(BILL_UPLOAD_RESPONSE_BILL_UPLOAD_INFO_KEY)
    private BillUploadInfo billUploadInfo;

    public BillUploadInfo getBillInfo() {
        return billUploadInfo;
    }

    /**
     * The "billUploadInfo" object, which wraps the bill info.
     */
    public static class BillUploadInfo {

        @SerializedName(BILL_UPLOAD_INFO_BILL_INFO_KEY)
        private BillInfo billInfo;

        public BillInfo getBillInfo() {
            return billInfo;
        }
    }

    /**
     * The uploaded bill: its billing account (the reference the customer pays with), expiry date,
     * amount and merchant reference number.
     */
    public static class BillInfo {

        @SerializedName(BILL_UPLOAD_INFO_BILLING_ACCT_KEY)
        private String billingAccount;
        /**
         * Milliseconds since the epoch.
         */
        @SerializedName(BILL_UPLOAD_INFO_EXPIRY_DATE_KEY)
        private long expiryDate;
        @SerializedName(BILL_UPLOAD_INFO_BILL_AMOUNT_KEY)
        private double billAmount;
        @SerializedName(BILL_UPLOAD_INFO_merchantRefNum_KEY)
        private String merchantRefNum;

        public String getBillingAccount() {
            return billingAccount;
        }

        /**
         * As a long of epoch milliseconds it can be passed straight to new Date(expiryDate), and a
         * missing value parses as 0.
         */
        public long getExpiryDate() {
            return expiryDate;
        }
    }
}
