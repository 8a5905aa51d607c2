/*
 * Copy of a host item that implements PayableItem, kept as a Gson model for the bill. The
 * constructor reads every getter of the given item once, so later changes to the host item do not
 * reach this copy. Each getter of this class returns the copied value, so a BillItem can itself go
 * wherever a PayableItem is taken, this constructor included. All values stay strings as the host
 * gave them, and Bill.getBillItemsCost parses price and quantity.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * One bill line, copied from an item of the host app so that it can be sent in a bill.
 */
public class BillItem implements PayableItem {

    @SerializedName(BILL_ITEMS_PRODUCT_SKU_KEY)
    private String productSKU;
    @SerializedName(BILL_ITEMS_DESCRIPTION_KEY)
    private String description;
    /**
     * Kept as text such as "10.5", and it must parse as a number for Bill.getBillItemsCost to
     * succeed.
     */
    @SerializedName(BILL_ITEMS_PRICE_KEY)
    private String price;
    @SerializedName(BILL_ITEMS_ORIGNIALPRICE_KEY)
    private String originalPrice;
    /**
     * Also text, e.g. "2"; with price "10.5" this line adds 21.0 to the bill's item cost.
     */
    @SerializedName(BILL_ITEMS_QUANTITY_KEY)
    private String quantity;
    @SerializedName(BILL_ITEMS_WIDTH_KEY)
    private String width;
    @SerializedName(BILL_ITEMS_HEIGHT_KEY)
    private String height;
    @SerializedName(BILL_ITEMS_LENGTH_KEY)
    private String length;
    @SerializedName(BILL_ITEMS_WEIGHT_KEY)
    private String weight;
    @SerializedName(BILL_ITEMS_VARIANTCODE_KEY)
    private String variantCode;
    /**
     * Only the array reference is copied, so this item and the host item share the same array and
     * its elements.
     */
    @SerializedName(BILL_ITEMS_RESERVATIONCODES_KEY)
    private String[] reservationCodes;
    @SerializedName(BILL_ITEMS_EARNINGRULEID_KEY)
    private String earningRuleId;

    /**
     * The given item must be non-null, because a null item throws NullPointerException on the
     * first getter call.
     */
    public BillItem(PayableItem payableItem) {
        this.productSKU = payableItem.getFawryItemSKU();
        this.description = payableItem.getFawryItemDescription();
        this.price = payableItem.getFawryItemPrice();
        this.originalPrice = payableItem.getFawryItemOriginalPrice();
        this.quantity = payableItem.getFawryItemQuantity();
        this.width = payableItem.getFawryItemWidth();
        this.height = payableItem.getFawryItemHeight();
        this.length = payableItem.getFawryItemLength();
        this.weight = payableItem.getFawryItemWeight();
        this.variantCode = payableItem.getFawryItemVariantCode();
        this.reservationCodes = payableItem.getFawryItemReservationCodes();
        this.earningRuleId = payableItem.getFawryItemEarningRuleID();
    }

    @Override
    public String getFawryItemDescription() {
        return description;
    }

    @Override
    public String getFawryItemSKU() {
        return productSKU;
    }

    @Override
    public String getFawryItemPrice() {
        return price;
    }

    @Override
    public String getFawryItemQuantity() {
        return quantity;
    }

    @Override
    public String getFawryItemVariantCode() {
        return variantCode;
    }

    @Override
    public String[] getFawryItemReservationCodes() {
        return reservationCodes;
    }

    @Override
    public String getFawryItemHeight() {
        return height;
    }

    @Override
    public String getFawryItemWidth() {
        return width;
    }

    @Override
    public String getFawryItemLength() {
        return length;
    }

    @Override
    public String getFawryItemWeight() {
        return weight;
    }

    @Override
    public String getFawryItemEarningRuleID() {
        return earningRuleId;
    }

    @Override
    public String getFawryItemOriginalPrice() {
        return originalPrice;
    }
}
