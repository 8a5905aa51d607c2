/*
 * Gson model of one code and value pair from the MIGS answer, both strings, and either is null
 * when missing from the JSON.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * One parameter to post to the 3-D Secure page, e.g. code "vpc_ReturnURL" with the return URL.
 */
public class MigsRequestParam {

    @SerializedName(MIGS_PARAMS_CODE)
    private String code;
    @SerializedName(MIGS_PARAMS_VALUE)
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
