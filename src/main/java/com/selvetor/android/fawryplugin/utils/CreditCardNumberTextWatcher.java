/*
 * afterTextChanged reduces the field to its digits, regroups them, writes the result back through
 * setFormattedText, and then notifies the three listeners in order: the change, the card type of
 * the digits, and completion at exactly 16 digits. isFormatting stops the watcher from reacting to
 * its own rewrite. The digit count is not capped here, so longer input is grouped too and gets no
 * completion call. All three listeners are called directly, so none may be null.
 */
package com.selvetor.android.fawryplugin.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;

/**
 * Writes the card number field as groups of four digits separated by spaces
 * ("1234 5678 9012 3456"), and reports each change, the card type of the digits, and the
 * completion once 16 digits are typed.
 */
public class CreditCardNumberTextWatcher implements TextWatcher {
    /**
     * Completion fires only at exactly this count, and again on every edit that leaves 16 digits.
     */
    private static final int CARD_NUMBER_LENGTH = 16;
    private static final int GROUP_LENGTH = 4;
    private static final char GROUP_SEPARATOR = ' ';

    private final OnChangeCardNumberListener onChangeCardNumberListener;
    private final OnChangeFinancialServiceTypeListener onChangeFinancialServiceTypeListener;
    private final OnCompleteCardNumberListener onCompleteCardNumberListener;
    /**
     * True while this watcher rewrites the field, so the change it makes itself is not handled
     * again.
     */
    private boolean isFormatting;

    public CreditCardNumberTextWatcher(OnChangeCardNumberListener onChangeCardNumberListener,
                                       OnChangeFinancialServiceTypeListener onChangeFinancialServiceTypeListener,
                                       OnCompleteCardNumberListener onCompleteCardNumberListener) {
        this.onChangeCardNumberListener = onChangeCardNumberListener;
        this.onChangeFinancialServiceTypeListener = onChangeFinancialServiceTypeListener;
        this.onCompleteCardNumberListener = onCompleteCardNumberListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The number is handled once the change is done, in afterTextChanged.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The number is handled once the change is done, in afterTextChanged.
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (isFormatting) {
            return;
        }
        // Spaces and other non-digits are removed so grouping restarts from the digits each time;
        // typing "7" after "1234 56" gives the digits "1234567" and the text "1234 567".
        String digits = editable.toString().replaceAll("[^0-9]", "");
        // insertCharAfterNumberOfChar also puts a space after an incomplete last group; it is
        // trimmed, otherwise a backspace on that space would only bring it back.
        String formattedNumber = MyFawryUtils.insertCharAfterNumberOfChar(digits, GROUP_SEPARATOR, GROUP_LENGTH, false).trim();
        setFormattedText(editable, formattedNumber);

        // The listeners run after the rewrite, so the field already holds the formatted text when
        // they are called.
        onChangeCardNumberListener.notifyCardNumberChanged();
        // The type is derived from the unformatted digits on every edit, including one that leaves
        // the field empty.
        onChangeFinancialServiceTypeListener.notifyFinancialServiceTypeChanged(
                MyFawryUtils.getFinancialServiceTypeForCardNumber(digits));
        if (digits.length() == CARD_NUMBER_LENGTH) {
            onCompleteCardNumberListener.notifyCardNumberCompleted();
        }
    }

    /**
     * Replaces the field text only when it differs, then puts the cursor at the end.
     */
    private void setFormattedText(Editable editable, String formattedText) {
        // Compared with the Editable's content, so unchanged text triggers no second change event.
        if (!formattedText.contentEquals(editable)) {
            isFormatting = true;
            editable.replace(0, editable.length(), formattedText);
            isFormatting = false;
        }
        // The cursor always moves to the end, even after an edit in the middle of the number.
        Selection.setSelection(editable, editable.length());
    }
}
