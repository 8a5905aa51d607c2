/*
 * Gson model of the status fields shared by every server answer, which each response class extends
 * with its own payload. A missing status code parses as 0, which is not 200 and so counts as a
 * failure.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Status part of every server answer. A statusCode of 200 means success; otherwise messagCode and
 * statusDescription tell what failed.
 */
public class BaseResponse {

    @SerializedName(STATUS_CODE_KEY)
    private int statusCode;
    @SerializedName(MESSAGE_CODE_KEY)
    private String messageCode;
    @SerializedName(STATUS_DESCRIPTION_KEY)
    private String statusDescription;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessageCode() {
        return messageCode;
    }

    /**
     * @return the human readable failure message (statusDescription)
     */
    public String getFailureDetails() {
        return statusDescription;
    }
}
