package com.selvetor.android.fawryplugin.Plugininterfacing;

import java.io.Serializable;

/**
 * Represent an item a user will pay for.
 */
public interface PayableItem extends Serializable {

	/**
	 * @return the item description
	 */
	public String getFawryItemDescription();

	/**
	 * @return the item SKU or code
	 */
	public String getFawryItemSKU();

	/**
	 * @return the item price
	 */
	public String getFawryItemPrice();

	/**
	 * @return item quantity
	 */
	public String getFawryItemQuantity();

	/**
	 * @return the variant(s) associated with this item
	 */
	public String getFawryItemVariantCode();

	/**
	 * @return current item's reservation numbers.
	 */
	public String[] getFawryItemReservationCodes();


    /**
     * ParamsValidator checks none of these. In payment mode only description, SKU, price and
     * quantity are required, and price and quantity are parsed as numbers.
     */
    public String getFawryItemHeight();
    public String getFawryItemWidth();
    public String getFawryItemLength();
    public String getFawryItemWeight();
    public String getFawryItemEarningRuleID();
    public String getFawryItemOriginalPrice();



}
