/*
 * Request model that carries a bill and the customer's data, and the type passed to the
 * constructor decides which of the three requests it is. Each field stays null until its setter is
 * called, and Gson then leaves it out of the JSON.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Body of the bill upload, anonymous pay and MIGS requests: the bill, the customer data and,
 * after a 3-D Secure check, its result.
 */
public class BillUploadRequest extends BaseRequest {

    @SerializedName(BILL_UPLOAD_BILL_DATA)
    private Bill bill;
    @SerializedName(BILL_UPLOAD_CUSTOMER_DATA)
    private CustomerData customerData;
    /**
     * The query of the 3-D Secure return URL.
     */
    @SerializedName(BILL_UPLOAD_ANONYMOUS_PAYMENT_MIGS_REQUEST_PARAMETERS)
    private String anonymousPaymentMigsRequestParameter;

    public BillUploadRequest(String merchantID, String type) {
        super(merchantID, type);
    }

    public void setBill(Bill bill) {
        this.bill = bill;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }

    public void setAnonymousPaymentMigsRequestParameter(String anonymousPaymentMigsRequestParameter) {
        this.anonymousPaymentMigsRequestParameter = anonymousPaymentMigsRequestParameter;
    }
}
