/*
 * Keeps a mutable list of cost lines and computes the total from it on every call, so the total
 * always matches the list's current contents.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cost lines of the current payment and their total.
 */
public class TotalCost {
    /**
     * The leading space separates the number from the currency when the two are joined.
     */
    private static final String CURRENCY = " EGP";

    private List<Cost> costs = new ArrayList<Cost>();

    /**
     * Returns the stored list itself, so costs added to it count in the total.
     */
    public List<Cost> getCosts() {
        return costs;
    }

    /**
     * @return the sum of the cost lines' values
     */
    public double getValue() {
        // An empty list gives 0.0, which is displayed as "0.0 EGP".
        double value = 0;
        for (Cost cost : costs) {
            value += cost.getValue();
        }
        return value;
    }

    /**
     * @return the total with its currency, e.g. "24.0 EGP"
     */
    public String getDisplayedValue() {
        // Joining a double to a string uses Double.toString, so a total of 24 shows as "24.0" and
        // nothing rounds it to two decimals.
        return getValue() + CURRENCY;
    }

    public int getTitleResId() {
        return R.string.cost_total;
    }
}
