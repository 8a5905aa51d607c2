/*
 * Holds a customer's contact details, identifiers and chosen shipping address as a Gson-mapped
 * object whose JSON key names come from ModelConstants through a static import. Each constructor
 * fills only part of the state: one sets email and mobile number, the other sets the shipping
 * address alone. Every other field stays null until its setter runs or Gson fills it from JSON, so
 * code that reads any field must allow for null.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

public class CustomerData {

    @SerializedName(CUSTOMER_DATA_EMAIL_KEY)
    private String email;
    @SerializedName(CUSTOMER_DATA_MOBILE_NUMBER_KEY)
    private String mobileNumber;
    @SerializedName(CUSTOMER_DATA_CUSTOMER_NAME_KEY)
    private String customerName;
    @SerializedName(CUSTOMER_DATA_SELECTED_SHIPPING_ADDRESS_KEY)
    private SelectedShippingAddress selectedShippingAddress;
    @SerializedName(CUSTOMER_CIF_KEY)
    private String customerCIF;
    @SerializedName(CUSTOMER_TYPE_CODE_KEY)
    private String customerTypeCode;
    /**
     * The birth date is kept as a plain string, and nothing here checks its format.
     */
    @SerializedName(CUSTOMER_BIRTHDATE_KEY)
    private String customerBirthDate;
    @SerializedName(CUSTOMER_ID_KEY)
    private String customerId;

    /**
     * Builds the contact-only form; name, address, CIF, type code, birth date and id all stay
     * null.
     */
    public CustomerData(String email, String mobileNumber) {
        this.email = email;
        this.mobileNumber = mobileNumber;
    }

    /**
     * Builds the address-only form; email and mobile number stay null, so Gson with default
     * settings leaves those keys out when serializing.
     */
    public CustomerData(SelectedShippingAddress selectedShippingAddress) {
        this.selectedShippingAddress = selectedShippingAddress;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The mobileNumber
     */
    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * @param mobileNumber The mobileNumber
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * @return The customerName
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * @param customerName The customerName
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * @return The selectedShippingAddress
     */
    public SelectedShippingAddress getSelectedShippingAddress() {
        return selectedShippingAddress;
    }

    /**
     * @param selectedShippingAddress The selectedShippingAddress
     */
    public void setSelectedShippingAddress(SelectedShippingAddress selectedShippingAddress) {
        this.selectedShippingAddress = selectedShippingAddress;
    }

    public String getCustomerCIF() {
        return customerCIF;
    }

    public void setCustomerCIF(String customerCIF) {
        this.customerCIF = customerCIF;
    }

    public String getCustomerTypeCode() {
        return customerTypeCode;
    }

    public void setCustomerTypeCode(String customerTypeCode) {
        this.customerTypeCode = customerTypeCode;
    }

    public String getCustomerBirthDate() {
        return customerBirthDate;
    }

    public void setCustomerBirthDate(String customerBirthDate) {
        this.customerBirthDate = customerBirthDate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
