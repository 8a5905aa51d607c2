/*
 * One cost line for display, made of a string resource id for its title, a code and a value that
 * can be changed later.
 */
package com.selvetor.android.fawryplugin.models;

/**
 * One line of the costs shown to the customer, e.g. the order amount or the shipping fees. The
 * code tells the lines apart ("order_amount", "shipping_fees", "fixed_fees", "cod_fees").
 */
public class Cost {
    private static final String CURRENCY = " EGP";

    private int titleResId;
    private String code;
    private double value;

    public Cost(int titleResId, String code, double value) {
        this.titleResId = titleResId;
        this.code = code;
        this.value = value;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getCode() {
        return code;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * @return the value with its currency, e.g. "24.0 EGP"
     */
    public String getDisplayedValue() {
        // Uses Java's default double text, so 24 shows as "24.0 EGP" and 1e7 as "1.0E7 EGP", with
        // no rounding or grouping.
        return value + CURRENCY;
    }
}
