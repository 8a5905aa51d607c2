/*
 * Attached to the CVV field, it strips non-digits from the text after each edit, always reports
 * the change, and reports completion when exactly three digits remain. It never rewrites the
 * field, so it needs no reentry guard. Both listeners are called on every edit, so neither may be
 * null.
 */
package com.selvetor.android.fawryplugin.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;

/**
 * Reports each change of the CVV field, and the completion once three digits are typed.
 */
public class CreditCardCVVTextWatcher implements TextWatcher {
    /**
     * Completion fires only at exactly this count, so a fourth digit produces no completion call.
     */
    private static final int CVV_LENGTH = 3;

    private final OnChangeCardDateListener onChangeCardDateListener;
    private final OnCompleteCardDateListener onCompleteCardDateListener;

    public CreditCardCVVTextWatcher(OnChangeCardDateListener onChangeCardDateListener,
                                    OnCompleteCardDateListener onCompleteCardDateListener) {
        this.onChangeCardDateListener = onChangeCardDateListener;
        this.onCompleteCardDateListener = onCompleteCardDateListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The CVV is handled once the change is done, in afterTextChanged.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The CVV is handled once the change is done, in afterTextChanged.
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only digits are counted, so pasted spaces or letters do not count toward the three.
        String digits = editable.toString().replaceAll("[^0-9]", "");
        // Called on every edit and before the completion check, so this listener always hears of
        // the change first.
        onChangeCardDateListener.notifyCardDateChanged();
        // Fires again on every edit that leaves three digits, for example after deleting the last
        // digit of "1234".
        if (digits.length() == CVV_LENGTH) {
            onCompleteCardDateListener.notifyCardDateCompleted();
        }
    }
}
