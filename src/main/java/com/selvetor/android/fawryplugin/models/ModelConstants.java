/*
 * Gathers the JSON key strings that the model classes name in their @SerializedName annotations,
 * grouped by the object each key belongs to. Every value is a compile-time constant, which is what
 * lets it appear inside an annotation. Java copies such values into each class that uses them, so
 * after editing a value those classes must be recompiled. Gson matches keys by exact,
 * case-sensitive text, so editing a value changes which JSON key a field reads and writes. The
 * class is abstract and holds only static fields, and model classes pull the keys in with a static
 * import rather than creating an instance.
 */
package com.selvetor.android.fawryplugin.models;

public abstract class ModelConstants {
    /**
     * Each value must match the JSON text exactly, including case, even where it is spelled
     * differently from the constant's name.
     */
    public final static String TYPE_KEY = "type";
    public final static String MESSAGE_CODE_KEY = "messagCode";

    /**
     * ACCOUNT_NUMBER_KEY maps Merchant.accountNumber. It has the same text as
     * WALLET_ACCOUNT_NUMBER_KEY, which causes no clash because Gson looks up each key only within
     * its own JSON object.
     */
    public final static String ACCOUNT_NUMBER_KEY = "accountNumber";
    public final static String LANGUAGE_KEY = "language";
    public final static String RECEIVER_CODE_KEY = "recieverCode";
    public final static String SENDER_CODE_KEY = "senderCode";
    public final static String STATUS_CODE_KEY = "statusCode";
    public final static String STATUS_DESCRIPTION_KEY = "statusDescription";
    public final static String REQUEST_UUID_KEY = "requestUID";

    public final static String MERCHANT_KEY = "merchant";
    public final static String ACC_TYPES_INFO_KEYS = "accTypesInfo";
    public final static String LOGIN_ENABLED_KEY = "loginEnabled";
    public final static String SHIPPING_STATUS_KEY = "shippingStatus";
    public final static String PAYMENT_METHODS_KEY = "paymentMethods";
    public final static String MERCHANT_DATA_MODEL_KEY = "merchantDataModel";
    public final static String REQUIRE_PRE_AUTH_KEY = "requirePreAuth";
    /**
     * MERCHANT_ADDRESS_KEY maps Merchant.merchantAddress, whose nested object uses the two
     * governorate and city keys below.
     */
    public final static String MERCHANT_ADDRESS_KEY = "merchantAddress";
    public final static String SHIPPING_OPTION_NEVER_KEY = "shippingOptionNever";


    /**
     * These are the keys inside the merchant address object, which MerchantAddress maps to its
     * Governorate and City fields.
     */
    public final static String MERCHANT_ADDRESS_GOVERNORATE_KEY = "governorate";
    public final static String MERCHANT_ADDRESS_CITY_KEY = "city";

    /**
     * The governorate, city and area groups reuse the same four texts: code, name, namePrimaryLang
     * and nameSecondaryLang. Each group applies inside its own nested object, and each constant is
     * separate, so changing one group's value leaves the others' keys as they were.
     */
    public final static String SHIPPING_INFO_RESPONSE_KEY = "governorateDataModels";
    public final static String GOV_CODE_KEY = "code";
    public final static String GOV_NAME_KEY = "name";
    public final static String GOV_CITY_DATA_MODELS_KEY = "cityDataModels";
    public final static String GOV_NAME_PRIMARY_LANG_KEY = "namePrimaryLang";
    public final static String GOV_NAME_SECONDARY_LANG_KEY = "nameSecondaryLang";


    public final static String CITY_CODE_KEY = "code";
    public final static String CITY_NAME_KEY = "name";
    public final static String CITY_AREA_DATA_MODELS_KEY = "areaDataModels";
    public final static String CITY_NAME_PRIMARY_LANG_KEY = "namePrimaryLang";
    public final static String CITY_NAME_SECONDARY_LANG_KEY = "nameSecondaryLang";

    public final static String AREA_CODE_KEY = "code";
    public final static String AREA_NAME_KEY = "name";
    public final static String AREA_NAME_PRIMARY_LANG_KEY = "namePrimaryLang";
    public final static String AREA_NAME_SECONDARY_LANG_KEY = "nameSecondaryLang";


    /**
     * PaymentMethod maps these keys. Its code value selects the icon, hint and type, and fixedFees
     * is read into an int field.
     */
    public final static String PMT_CODE_KEY = "code";
    public final static String PMT_NAME_KEY = "name";
    public final static String PMT_FIXED_FEES_KEY = "fixedFees";
    public final static String PMT_SELECTED_KEY = "selected";
    public final static String PMT_ENABLE_KEY = "enable";

    public final static String MC_KEY = "MC";
    public final static String VC_KEY = "VC";
    public final static String SDA_KEY = "SDA";
    public final static String MCV_KEY = "MCV";

    /**
     * The texts customerData and billData also appear in the BILL_UPLOAD_ constants and in
     * PMT_INFO_VAL_CUSTOMER_DATA. Each constant is independent, so changing one leaves the others
     * on the old text.
     */
    public final static String SHIPPING_FEES_CUSTOMER_DATA_KEY = "customerData";
    public final static String SHIPPING_FEES_BILL_DATA_KEY = "billData";

    // This key is used to upload the bill data + the customer data in one request
    public final static String BILL_UPLOAD_CUSTOMER_DATA = "customerData";
    public final static String BILL_UPLOAD_BILL_DATA = "billData";
    public final static String BILL_UPLOAD_ANONYMOUS_PAYMENT_MIGS_REQUEST_PARAMETERS = "anonymousPaymentMigsResquestParameters";

    /**
     * These fee keys share their text with the DELIVERY_DATA_MODEL_ and BILL_UPLOAD_RESPONSE_ fee
     * keys. DeliveryDataModel reads its fees through its own constants, not through these.
     */
    public final static String SHIPPING_FEES_VALUE_KEY = "shippingFees";
    public final static String SHIPPING_FEES_CASH_ON_DELIVERY_EXTRA_FEES_KEY = "cashOnDeliveryExtraFees";
    public final static String SHIPPING_FEES_COURIER_DATA_MODELS_KEY = "courierDataModels";

    public final static String SHIPPING_FEES_COURIERS_KEY = "couriers";

    public final static String COURIER_CODE_KEY = "code";
    public final static String COURIER_NAME_KEY = "name";
    public final static String COURIER_DELIVERY_DATA_MODEL_KEY = "deliveryDataModel";

    /**
     * DeliveryDataModel maps these keys. Both fee keys feed int fields, so Gson rejects a
     * fractional JSON value such as 12.5 for them instead of rounding it.
     */
    public final static String DELIVERY_DATA_MODEL_NAME_KEY = "name";
    public final static String DELIVERY_DATA_MODEL_CODE_KEY = "code";
    public final static String DELIVERY_DATA_MODEL_SHIPPING_FEES_KEY = "shippingFees";
    public final static String DELIVERY_DATA_MODEL_CASH_ON_DELIVERY_EXTRA_FEES_KEY = "cashOnDeliveryExtraFees";
    public final static String DELIVERY_DATA_MODEL_COURIER_CODE_KEY = "courierCode";
    public final static String DELIVERY_DATA_MODEL_COD_FEES_VIOLATED_ALLOWED_RANGE_KEY = "codFeesViolatedAllowedRange";


    // Customer data model constants
    public final static String CUSTOMER_DATA_EMAIL_KEY = "email";
    /**
     * CustomerData maps these keys; its customerCIF field uses the key cif. The
     * other-shipping-addresses key has no matching field in CustomerData, so that class neither
     * reads nor writes it.
     */
    public final static String CUSTOMER_DATA_MOBILE_NUMBER_KEY = "mobileNumber";
    public final static String CUSTOMER_DATA_CUSTOMER_NAME_KEY = "customerName";
    public final static String CUSTOMER_DATA_SELECTED_SHIPPING_ADDRESS_KEY = "selectedShippingAddress";
    public final static String CUSTOMER_CIF_KEY = "cif";
    public final static String CUSTOMER_BIRTHDATE_KEY = "customerBirthDate";
    public final static String CUSTOMER_OTHER_SHIPPING_ADDRESSES_LIST_KEY = "otherShippingAddressesList";
    public final static String CUSTOMER_ID_KEY = "customerId";
    public final static String CUSTOMER_TYPE_CODE_KEY = "customerTypeCode";

    // Shipping address data model constants
    public final static String SHIPPING_ADDRESS_RECEIVER_NAME_KEY = "receiverName";
    /**
     * The governorate and city texts here match the merchant address keys but apply inside a
     * different object, and each constant can change on its own.
     */
    public final static String SHIPPING_ADDRESS_RECEIVER_ADDRESS_KEY = "address";
    public final static String SHIPPING_ADDRESS_GOVERNORATE_KEY = "governorate";
    public final static String SHIPPING_ADDRESS_CITY_KEY = "city";
    public final static String SHIPPING_ADDRESS_AREA_KEY = "area";

    // Constants of wallet account object
    public final static String WALLET_ACCOUNT_NUMBER_KEY = "accountNumber";
    public final static String WALLET_ACCOUNT_EXPIRY_DATE_MONTH_KEY = "expiryDateMonth";
    public final static String WALLET_ACCOUNT_EXPIRY_DATE_YEAR_KEY = "expiryDateYear";
    public final static String WALLET_ACCOUNT_CVV_KEY = "cvv";

    // Bill data Model constants
    public final static String BILL_MERCHANT_REF_NUM_KEY = "merchantRefNum";
    public final static String BILL_ITEMS_KEY = "billItems";
    public final static String BILL_CURRENCY_CODE_KEY = "currencyCode";
    public final static String BILL_WALLET_ACCOUNT_KEY = "walletAccount";
    public final static String BILL_TOTAL_AMOUNT_KEY = "totalAmount";
    public final static String BILL_PAYMENT_METHOD_KEY = "paymentMethod";
    public final static String BILL_DELIVERY_TYPE_KEY = "deliveryType";

    // Bill Item model constants
    public final static String BILL_ITEMS_PRODUCT_SKU_KEY = "productSKU";
    public final static String BILL_ITEMS_DESCRIPTION_KEY = "description";
    public final static String BILL_ITEMS_PRICE_KEY = "price";
    public final static String BILL_ITEMS_ORIGNIALPRICE_KEY = "originalPrice";
    public final static String BILL_ITEMS_QUANTITY_KEY = "quantity";
    public final static String BILL_ITEMS_WIDTH_KEY = "width";
    public final static String BILL_ITEMS_HEIGHT_KEY = "height";
    public final static String BILL_ITEMS_LENGTH_KEY = "length";
    public final static String BILL_ITEMS_WEIGHT_KEY = "weight";
    public final static String BILL_ITEMS_VARIANTCODE_KEY = "variantCode";
    public final static String BILL_ITEMS_RESERVATIONCODES_KEY = "reservationCodes";
    public final static String BILL_ITEMS_EARNINGRULEID_KEY = "earningRuleId";

    // Bill Response Model constants
    public final static String BILL_UPLOAD_RESPONSE_BTC_KEY = "billTypeCode";
    /**
     * billTypeCode appears both here and in BILL_UPLOAD_INFO_BILL_TYPE_CODE_KEY. The two constants
     * are separate, so one can be edited without the other.
     */
    public final static String BILL_UPLOAD_RESPONSE_SHIPPING_FEES_KEY = "shippingFees";
    public final static String BILL_UPLOAD_RESPONSE_CASH_ON_DELIVERY_EXTRA_FEES_KEY = "cashOnDeliveryExtraFees";
    public final static String BILL_UPLOAD_RESPONSE_BILL_UPLOAD_INFO_KEY = "billUploadInfo";

    // Bill Upload info model constants
    public final static String BILL_UPLOAD_INFO_BILL_INFO_KEY = "billInfo";
    public final static String BILL_UPLOAD_INFO_BILL_SUMMAMT_KEY = "billSummAmt";
    public final static String BILL_UPLOAD_INFO_BILLING_ACCT_KEY = "billingAcct";
    public final static String BILL_UPLOAD_INFO_BILL_TYPE_CODE_KEY = "billTypeCode";
    public final static String BILL_UPLOAD_INFO_EXPIRY_DATE_KEY = "expiryDate";
    public final static String BILL_UPLOAD_INFO_merchantRefNum_KEY = "merchantRefNum";
    public final static String BILL_UPLOAD_INFO_BILL_AMOUNT_KEY = "billAmount";
    public final static String BILL_UPLOAD_INFO_PAYMENT_STATUS_DATA_MODEL_KEY = "paymentStatusDataModel";

    // Payment information model contants
    public final static String PMT_INFO_VAL_DATA_MODLE = "pmtInfoValDataModel";
    public final static String PMT_INFO_VAL_CUSTOMER_DATA = "customerData";

    // Parameters in response of Payment API
    public final static String PMT_RES_AMOUNT = "amount";
    public final static String PMT_RES_AUTH_ID = "authId";
    public final static String PMT_RES_STATUS = "status";
    public final static String PMT_RES_TRANSACTION_CREATION_DATE = "transactionCreationDate";
    public final static String PMT_RES_PAYMENT_METHOD_CODE = "paymentMethodCode";
    public final static String PMT_RES_FCRN = "fCRN";
    public final static String PMT_RES_BILLING_ACCT = "billingAcct";
    public final static String PMT_RES_BANK_PAYMENT_ID = "bankPaymentId";
    public final static String PMT_RES_FAWRY_PAYMENT_ID = "fawryPaymentId";
    public final static String PMT_RES_GATEWAY_PAYMENT_ID = "gatewayPaymentId";
    public final static String PMT_RES_MIGS_TRANSACTION_NUMBER = "migsTransactionNumber";
    public final static String PMT_CUSTOMER_PROPERTIES = "customerProperties";
    /**
     * Gson matches case, so this value must stay CustRefNum with a capital C to match its key.
     */
    public final static String PMT_CUSTOMER_PROPERTIES_CUST_REF_NUMBER = "CustRefNum";

    public static final String MIGS_PARAMS_CODE = "code";
    public static final String MIGS_PARAMS_VALUE = "value";
    /**
     * MigsResponse maps this pair to its server URL field and its parameter list.
     */
    public static final String MIGS_RESPONSE_PAYMENT_SERVER_URL = "paymentServerURL";
    public static final String MIGS_RESPONSE_REQUEST_PARAMS = "migsRequestParams";

    public static final String MIGS_KEY = "migsRequest";

    public static final String SAVING_CARD_REQUEST_CARD_NUMBER_KEY = "cardNumber";
    public static final String SAVING_CARD_REQUEST_MERCHANT_CODE_KEY = "merchantCode";
    public static final String SAVING_CARD_REQUEST_CUSTOMER_PROFILE_ID_KEY = "customerProfileId";
    public static final String SAVING_CARD_REQUEST_CUSTOMER_MOBILE_KEY = "customerMobile";
    public static final String SAVING_CARD_REQUEST_CUSTOMER_EMAIL_KEY = "customerEmail";
    public static final String SAVING_CARD_REQUEST_EXPIRY_YEAR_KEY = "expiryYear";
    public static final String SAVING_CARD_REQUEST_EXPIRY_MONTH_KEY = "expiryMonth";
    public static final String SAVING_CARD_REQUEST_CVV_KEY = "cvv";

    /**
     * FawryCardToken maps token, creationDate and lastFourDigits; type and card have no field in
     * that class.
     */
    public static final String SAVING_CARD_RESPONSE_TYPE_KEY = "type";
    public static final String SAVING_CARD_RESPONSE_CARD_KEY = "card";
    public static final String SAVING_CARD_RESPONSE_TOKEN_KEY = "token";
    public static final String SAVING_CARD_RESPONSE_CREATION_DATE_KEY = "creationDate";
    public static final String SAVING_CARD_RESPONSE_LAST_FOUR_DIGITS_KEY = "lastFourDigits";


}
