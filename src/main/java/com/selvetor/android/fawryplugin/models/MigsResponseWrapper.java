/*
 * Gson model that adds the MIGS object to the common status fields; getMigsResponse returns null
 * when the answer has none.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Answer of the MIGS request: the 3-D Secure page address and the parameters to post to it.
 */
public class MigsResponseWrapper extends BaseResponse {

    @SerializedName(MIGS_KEY)
    private MigsResponse migsResponse;

    public MigsResponse getMigsResponse() {
        return migsResponse;
    }
}
