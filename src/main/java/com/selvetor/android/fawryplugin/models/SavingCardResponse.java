/*
 * Gson model of the card saving answer: besides the BaseResponse fields, it holds the saved card's
 * token, read from the SAVING_CARD_RESPONSE_CARD_KEY field of the JSON.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Answer of the card saving request: the token of the saved card.
 */
public class SavingCardResponse extends BaseResponse {

    @SerializedName(SAVING_CARD_RESPONSE_CARD_KEY)
    private FawryCardToken fawryCardToken;

    public FawryCardToken getFawryCardToken() {
        return fawryCardToken;
    }
}
