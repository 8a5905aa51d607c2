/*
 * Checks the static session fields of FawrySdk before a session is marked ready. validateParams
 * clears the ready flag and runs the content check for the current pluginMode. It then runs the
 * shared checks in a fixed order. Each check throws a FawryException with code 927392 and
 * VALIDATION_EXCEPTION_TITLE on the first problem it finds, and @SneakyThrows lets it leave
 * methods that declare no throws clause. Nothing here sets the flag back to true; the FawrySdk
 * initialize methods do that after validateParams returns.
 */
package com.selvetor.android.fawryplugin.Plugininterfacing;

import android.app.Activity;

import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;

import java.util.List;

import lombok.SneakyThrows;

public final class ParamsValidator {

    public static final String VALIDATION_EXCEPTION_TITLE = "Invalid params";

    public static final void validateParams() {

        // Clearing the flag first means a failed re-initialization also makes an earlier valid
        // session unusable.
        FawrySdk.isSdkInitializedCorrectly = false;
        // Any other mode skips both content checks.
        switch (FawrySdk.pluginMode) {
            case FawrySdk.PAYMENT_PLUGIN_MODE:
                validateCartItems();
                break;
            case FawrySdk.CARD_TOKENIZER_MODE:
                validateCustomerData();
                break;
        }
        // The order decides which error is reported: an empty item list is reported even when init
        // was never called, because the cart check runs first.
        checkIfSdkInitIsCalled();
        validateContext();
        validateServerUrl();
        validateCallback();
        validateMerchantInfo();
        validateLanguage();
        validateUUID();

    }

    @SneakyThrows
    private static void validateServerUrl() {
        if(FawrySdk.serverURL == null || FawrySdk.serverURL.isEmpty() || !FawrySdk.serverURL.startsWith("https")){
            throw new FawryException(927392, VALIDATION_EXCEPTION_TITLE, "invalid server url, it should starts with https://\nfor example: https://www.atfawry.com");
        }
    }

    @SneakyThrows
    private static void validateCustomerData() {

        if (FawrySdk.customerEmail == null || FawrySdk.customerEmail.isEmpty()) {
            throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "customer email can't be null or empty");
        }

        if (!FawrySdk.customerEmail.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "invalid customer email, email must match the following pattern example@domain.com");
        }

        if (!MyFawryUtils.isValidMobileNumber(FawrySdk.customerMobileNumber)) {
            throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "Invalid mobile number\nValid Mobile Number Examples:\n 012xxxx , 002011xxxx , +2010xxxx, 2015xxxx");
        }

        if (FawrySdk.customerProfileId == null || FawrySdk.customerProfileId.isEmpty()) {
            throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "customer profile id can't be null or empty");
        }


    }

    @SneakyThrows
    private static void checkIfSdkInitIsCalled() {
        if(!FawrySdk.isSdkInitialized) {
            throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "you must call FawrySdk.init() first");
        }
    }

    @SneakyThrows
    private static void validateUUID() {
        if (FawrySdk.uuid == null) {
            throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "uuid can't be null");
        }
    }

    @SneakyThrows
    private static final void validateLanguage() {
        // Language has only the constants EN and AR, whose values are "en" and "ar", so in
        // practice only a null language fails here.
        if (FawrySdk.language == null || !(FawrySdk.language.getValue().equals(FawrySdk.EN) || FawrySdk.language.getValue().equals(FawrySdk.AR))) {
            throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "can't recognize the language .. it must be en or ar");
        }
    }

    @SneakyThrows
    private static final void validateMerchantInfo() {

        if (FawrySdk.merchantID == null || FawrySdk.merchantID.isEmpty()) {
            throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "merchant id can't be null or empty");
        }
    }

    @SneakyThrows
    private static final void validateCartItems() {
        double itemsPriceSum = 0;
        List<PayableItem> itemsList = FawrySdk.payableItems;

        // A null list and an empty list both get the same message, checked in two steps so the
        // null case never calls isEmpty.
        if (itemsList == null) {
            throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "items can't be null or empty");
        }

        if (itemsList.isEmpty()) {
            throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "items can't be null or empty");
        }

        // Each item is checked in turn for description, price, quantity and SKU, and the first
        // failing field of the first bad item stops validation.
        for (PayableItem item : itemsList) {

            if (item.getFawryItemDescription() == null || item.getFawryItemDescription().isEmpty()) {
                throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "item description can't be null or empty");
            }
            if (item.getFawryItemPrice() == null || item.getFawryItemPrice().isEmpty()) {
                throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "item price can't be null or empty");
            }

            double itemPrice = 0;
            try {
                // "12.50" parses to 12.5 and passes. "-1" throws inside the try and "abc" raises
                // NumberFormatException; the catch turns both into the same "invalid item price"
                // error.
                itemPrice = Double.valueOf(item.getFawryItemPrice());
                if (itemPrice < 0) {
                    throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "invalid item price");
                }
            } catch (Exception e) {
                throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "invalid item price");
            }
            if (item.getFawryItemQuantity() == null || item.getFawryItemQuantity().isEmpty()) {
                throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "item quantity can't be null or empty");
            }
            double itemQuantity = 0;
            try {
                // The quantity only has to parse as a double: "2" gives 2.0 and "two" gives
                // "invalid item qty".
                itemQuantity = Double.valueOf(item.getFawryItemQuantity());
            } catch (Exception e) {
                throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "invalid item qty");
            }
            if (item.getFawryItemSKU() == null || item.getFawryItemSKU().isEmpty()) {
                throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "item code can't be null or empty");
            }


            // Adds each item's price times quantity to a running total: a price of "12.50" with a
            // quantity of "2" adds 25.0.
            itemsPriceSum += itemPrice * itemQuantity;
        }



    }

    @SneakyThrows
    private static final void validateContext() {
        if (FawrySdk.context == null) {
            throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "Context can't be null");
        }
        // startPaymentActivity casts the stored context to Activity, so a non-Activity context
        // such as the application context is rejected here.
        if (!(FawrySdk.context instanceof Activity)) {
            throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "Context must be of type activity");
        }
    }

    @SneakyThrows
    private static final void validateCallback() {
        if (FawrySdk.fawrySdkCallback == null) {
            throw new FawryException(927392, ParamsValidator.VALIDATION_EXCEPTION_TITLE, "fawry sdk can't be null");
        }
    }

}
