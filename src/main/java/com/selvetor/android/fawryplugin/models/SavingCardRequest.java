/*
 * Request model for saving a card, holding the card number, CVV and expiry, the customer's profile
 * id, mobile and email, and the merchant code. All of these are strings written next to the header
 * fields. CardTokenizerManager passes it to NetworkManager, which turns it into JSON with Gson.
 * With mockups enabled, the answer is read from mockups/SaveCardRq.json.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Body of the card saving (tokenization) request. Its type is always "SaveCardRq".
 */
public class SavingCardRequest extends BaseRequest {
    private static final String SAVING_CARD_REQUEST_TYPE = "SaveCardRq";

    @SerializedName(SAVING_CARD_REQUEST_CARD_NUMBER_KEY)
    private String cardNumber;
    @SerializedName(SAVING_CARD_REQUEST_CVV_KEY)
    private String cvv;
    /**
     * Month and year are passed on as given, with no check of their format or range here.
     */
    @SerializedName(SAVING_CARD_REQUEST_EXPIRY_MONTH_KEY)
    private String expiryMonth;
    @SerializedName(SAVING_CARD_REQUEST_EXPIRY_YEAR_KEY)
    private String expiryYear;
    @SerializedName(SAVING_CARD_REQUEST_CUSTOMER_PROFILE_ID_KEY)
    private String customerProfileId;
    @SerializedName(SAVING_CARD_REQUEST_CUSTOMER_MOBILE_KEY)
    private String customerMobile;
    @SerializedName(SAVING_CARD_REQUEST_CUSTOMER_EMAIL_KEY)
    private String customerEmail;
    @SerializedName(SAVING_CARD_REQUEST_MERCHANT_CODE_KEY)
    private String merchantCode;

    /**
     * The merchant code is also the request's merchant account number.
     */
    public SavingCardRequest(String cardNumber, String cvv, String expiryMonth, String expiryYear, String customerProfileId,
                             String customerMobile, String customerEmail, String merchantCode) {
        // The merchant code is also passed to the header as the merchant id, so it is written
        // twice: inside the merchant object and as its own field.
        super(merchantCode, SAVING_CARD_REQUEST_TYPE);
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.customerProfileId = customerProfileId;
        this.customerMobile = customerMobile;
        this.customerEmail = customerEmail;
        this.merchantCode = merchantCode;
    }
}
