/*
 * Holds the payment server URL and a list of MigsRequestParam entries, which Gson reads from the
 * paymentServerURL and migsRequestParams keys.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * <p>
 * This class represents migs response data model
 * </p>
 *
 */
public class MigsResponse {

    @SerializedName(MIGS_RESPONSE_PAYMENT_SERVER_URL)
    private String paymentServerUrl;
    @SerializedName(MIGS_RESPONSE_REQUEST_PARAMS)
    private List<MigsRequestParam> migsParams;

    public String getPaymentServerUrl() {
        return paymentServerUrl;
    }

    public void setPaymentServerUrl(String paymentServerUrl) {
        this.paymentServerUrl = paymentServerUrl;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made through it alter this response; it
     * is null when the key was absent from the JSON.
     */
    public List<MigsRequestParam> getMigsParams() {
        return migsParams;
    }

    public void setMigsParams(List<MigsRequestParam> migsParams) {
        this.migsParams = migsParams;
    }
}
