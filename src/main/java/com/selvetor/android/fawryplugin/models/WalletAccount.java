/*
 * Mutable Gson model of card details: the fields are filled through setters and serialized under
 * the ModelConstants keys, with no checks on length, digits or expiry.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * The card the customer pays with or saves: number, expiry month and year (two digits each) and
 * CVV.
 */
public class WalletAccount {

    @SerializedName(WALLET_ACCOUNT_NUMBER_KEY)
    private String accountNumber;
    /**
     * Month and year are kept as strings, so a leading zero such as the one in "05" survives
     * serialization.
     */
    @SerializedName(WALLET_ACCOUNT_EXPIRY_DATE_MONTH_KEY)
    private String expiryDateMonth;
    @SerializedName(WALLET_ACCOUNT_EXPIRY_DATE_YEAR_KEY)
    private String expiryDateYear;
    /**
     * The CVV is serialized with the other fields whenever this object is serialized.
     */
    @SerializedName(WALLET_ACCOUNT_CVV_KEY)
    private String cvv;

    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * All setters store the value as given, including null; no length or digit check happens here.
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getExpiryDateMonth() {
        return expiryDateMonth;
    }

    public void setExpiryDateMonth(String expiryDateMonth) {
        this.expiryDateMonth = expiryDateMonth;
    }

    public String getExpiryDateYear() {
        return expiryDateYear;
    }

    public void setExpiryDateYear(String expiryDateYear) {
        this.expiryDateYear = expiryDateYear;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }
}
