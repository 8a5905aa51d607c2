/*
 * Gson model of a bill: the items, the merchant reference, the currency, the wallet account, the
 * items' total, and the chosen payment method and delivery option. Only the items are set at
 * construction, and the other fields are filled through setters before the bill goes into a
 * request. Any field left null is left out of the JSON by Gson's default. getBillItemsCost derives
 * the items' total from their string prices and quantities.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;
import com.selvetor.android.fawryplugin.exceptions.AppException;

import java.util.List;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * The bill sent with the shipping fees, bill upload, anonymous pay and MIGS requests.
 */
public class Bill {

    @SerializedName(BILL_MERCHANT_REF_NUM_KEY)
    private String merchantRefNum;
    @SerializedName(BILL_ITEMS_KEY)
    private List<BillItem> billItems;
    @SerializedName(BILL_CURRENCY_CODE_KEY)
    private String currencyCode;
    @SerializedName(BILL_WALLET_ACCOUNT_KEY)
    private WalletAccount walletAccount;
    /**
     * The items' cost only, without fees.
     */
    @SerializedName(BILL_TOTAL_AMOUNT_KEY)
    private double totalAmount;
    @SerializedName(BILL_PAYMENT_METHOD_KEY)
    private PaymentMethod paymentMethod;
    /**
     * Written under the delivery type key, although it holds the whole chosen DeliveryDataModel.
     */
    @SerializedName(BILL_DELIVERY_TYPE_KEY)
    private DeliveryDataModel deliveryType;

    /**
     * The list is stored as given, not copied, so later changes to it also change this bill and
     * its cost.
     */
    public Bill(List<BillItem> billItems) {
        this.billItems = billItems;
    }

    public void setMerchantRefNum(String merchantRefNum) {
        this.merchantRefNum = merchantRefNum;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setWalletAccount(WalletAccount walletAccount) {
        this.walletAccount = walletAccount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setDeliveryDataModel(DeliveryDataModel deliveryDataModel) {
        this.deliveryType = deliveryDataModel;
    }

    /**
     * Sums price times quantity over the items, e.g. 10.5 x 2 and 3 x 1 give 24.0. A null item
     * list gives 0.
     *
     * @throws AppException when a price or quantity is missing or not a number
     */
    public double getBillItemsCost() throws AppException {
        // Summed as double, so small binary rounding can appear, e.g. price 0.1 times quantity 3
        // gives 0.30000000000000004.
        double cost = 0;
        if (billItems != null) {
            try {
                for (BillItem billItem : billItems) {
                    // Prices and quantities are strings parsed with Double.valueOf. A null value
                    // or a null item throws NullPointerException, and text such as "abc" throws
                    // NumberFormatException.
                    cost += Double.valueOf(billItem.getFawryItemPrice()) * Double.valueOf(billItem.getFawryItemQuantity());
                }
            } catch (NumberFormatException | NullPointerException e) {
                // Wrapping the failure keeps it unchecked and takes its message from the cause;
                // any partial sum of earlier items is discarded.
                throw new AppException(e);
            }
        }
        return cost;
    }
}
