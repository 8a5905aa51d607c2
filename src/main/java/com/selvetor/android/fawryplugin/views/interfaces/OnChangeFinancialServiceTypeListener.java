/*
 * Receives the MyFawryUtils.FinancialServiceType worked out from the unformatted digits, on every
 * edit of the card number.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

import com.selvetor.android.fawryplugin.utils.MyFawryUtils.FinancialServiceType;

/**
 * Told by the card number text watcher which card type the typed digits belong to.
 */
public interface OnChangeFinancialServiceTypeListener {

    void notifyFinancialServiceTypeChanged(FinancialServiceType financialServiceType);
}
