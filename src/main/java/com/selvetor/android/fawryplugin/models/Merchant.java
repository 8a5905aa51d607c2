/*
 * Identifies a merchant by account number, with an optional address, for Gson mapping under the
 * accountNumber and merchantAddress keys. The constructor sets only the account number;
 * merchantAddress stays null until it is set or read from JSON.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Merchant class
 */
public class Merchant {

    /**
     * Gson skips static fields, so these two strings never appear in the merchant's JSON; the
     * transient modifier changes nothing here.
     */
    public static final transient String NO_SHIPMENT = "No_Shippment";
    public static final transient String MANDATORY = "Mandatory";

    @SerializedName(ACCOUNT_NUMBER_KEY)
    String accountNumber;

    @SerializedName(MERCHANT_ADDRESS_KEY)
    MerchantAddress merchantAddress;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public MerchantAddress getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(MerchantAddress merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public Merchant(String accountNumber) {
        this.accountNumber = accountNumber;
    }


}
