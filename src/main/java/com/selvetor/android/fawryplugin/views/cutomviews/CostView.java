/*
 * Builds a row showing a cost label and its display text, inflating one of two layouts, and keeps
 * the numeric amount for getValue. Only the five-argument constructor sets the amount and total
 * flag before init runs. The other constructors inflate the regular cost layout and leave the
 * amount at zero.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selvetor.android.fawryplugin.R;

/**
 * Shows a cost line or the total cost as a label and a value
 */
public class CostView extends LinearLayout {
    private FawryPluginCustomTextView labelTextView;
    private FawryPluginCustomTextView valueTextView;
    private double value;
    /**
     * init reads this to choose the layout, so it has to be assigned before init is called.
     */
    private boolean isTotalCost;

    public double getValue() {
        return value;
    }

    public CostView(Context context, String label, String value, double moneyValue, boolean isTotalCost) {
        super(context);
        this.isTotalCost = isTotalCost;
        this.value = moneyValue;
        init();
        setDataToViews(label, value);
    }

    /**
     * Either view is null when the inflated layout lacks its id, and that text is then skipped.
     */
    private void setDataToViews(String label, String value) {
        if (labelTextView != null) {
            labelTextView.setText(label);
        }
        if (valueTextView != null) {
            valueTextView.setText(value);
        }
    }


    public CostView(Context context) {
        super(context);
        init();
    }

    public CostView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CostView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CostView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), isTotalCost ? R.layout.total_cost_custom_view_layout : R.layout.cost_custom_view_layout, this);
        labelTextView = findViewById(R.id.amount_label_text_view);
        valueTextView = findViewById(R.id.amount_value_text_view);
    }


}
