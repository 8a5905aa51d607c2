/*
 * Represents one payment option that Gson reads from JSON and that is shown as a chooser list row.
 * Its drawable, hint string and numeric type are each chosen by matching code against three fixed
 * code strings. The three private code fields and the three public type ints are transient or
 * static, so Gson skips them, and only name, code, enable, fixedFees and selected travel in JSON.
 * isSelected reports the selected flag, which setSelected changes.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

public class PaymentMethod implements ChooserListDialogItemInterface {

    /**
     * Being private final with a constant initializer makes each code a compile-time constant,
     * which a String switch needs for its case labels; without final, getIcon, getHintResId and
     * getType would not compile.
     */
    @Expose(serialize = false, deserialize = false)
    private final transient String PMT_AT_FAWRY_CODE = "PayAtFawry";
    @Expose(serialize = false, deserialize = false)
    private final transient String PMT_CREDIT_CARD_CODE = "PayUsingCC";
    @Expose(serialize = false, deserialize = false)
    private final transient String PMT_PAY_AT_DELIVERY_CODE = "CashOnDelivery";

    /**
     * These are the values getType returns: PayAtFawry gives 0, PayUsingCC gives 1 and
     * CashOnDelivery gives 2.
     */
    @Expose(serialize = false, deserialize = false)
    public static final transient int PMT_AT_FAWRY_TYPE = 0;
    @Expose(serialize = false, deserialize = false)
    public static final transient int PMT_CREDIT_CARD_TYPE = 1;
    @Expose(serialize = false, deserialize = false)
    public static final transient int PMT_PAY_AT_DELIVERY_TYPE = 2;


    @SerializedName(PMT_NAME_KEY)
    String name;
    @SerializedName(PMT_CODE_KEY)
    String code;
    @SerializedName(PMT_ENABLE_KEY)
    boolean enable;
    /**
     * The fee is a whole number; if the key is absent from the JSON it stays 0, because the
     * no-argument constructor sets nothing.
     */
    @SerializedName(PMT_FIXED_FEES_KEY)
    int fixedFees;
    @SerializedName(PMT_SELECTED_KEY)
    boolean selected;

    public PaymentMethod() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getFixedFees() {
        return fixedFees;
    }

    public void setFixedFees(int fixedFees) {
        this.fixedFees = fixedFees;
    }

    @Override
    public String getItemTitle() {
        return name;
    }

    @Override
    public Object getItemTag() {
        return this;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public int getIcon() {
        // A switch on a null code throws NullPointerException, so code must be set, through JSON
        // or setCode, before calling this, getHintResId or getType. Any code outside the three
        // cases returns 0.
        switch (code) {
            case PMT_AT_FAWRY_CODE:
                return R.drawable.atfawry;
            case PMT_CREDIT_CARD_CODE:
                return R.drawable.visa;
            case PMT_PAY_AT_DELIVERY_CODE:
                return R.drawable.payatdelivery;
            default:
                return 0;
        }
    }

    public int getHintResId() {
        // An unknown code gives -1 here rather than 0, so callers must check for -1 before using
        // the result as a string resource id.
        switch (code) {
            case PMT_AT_FAWRY_CODE:
                return R.string.pay_at_fawry_hint;
            case PMT_CREDIT_CARD_CODE:
                return R.string.pay_using_credit_card_hint;
            case PMT_PAY_AT_DELIVERY_CODE:
                return R.string.pay_at_delivery_hint;
            default:
                return -1;
        }
    }

    /**
     * Get payment method type, or -1 for an unknown code
     */
    public int getType() {
        // For example, the code CashOnDelivery matches the third case and returns
        // PMT_PAY_AT_DELIVERY_TYPE, which is 2.
        switch (code) {
            case PMT_AT_FAWRY_CODE:
                return PMT_AT_FAWRY_TYPE;
            case PMT_CREDIT_CARD_CODE:
                return PMT_CREDIT_CARD_TYPE;
            case PMT_PAY_AT_DELIVERY_CODE:
                return PMT_PAY_AT_DELIVERY_TYPE;
            default:
                return -1;
        }
    }

    /**
     * Set payment method selection
     *
     * @param selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
