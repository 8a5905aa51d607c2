/*
 * beforeTextChanged records whether the user's edit deletes text, and afterTextChanged rebuilds
 * the text from its digits, using that flag to decide whether a bare two-digit month gets its
 * slash. The rewrite goes through setFormattedText, which raises isFormatting so that the nested
 * callbacks it triggers are ignored. Each constructor sets only one of the two listeners, and
 * notifyDateCompleted calls the expiry listener if it is set, otherwise the card date listener.
 */
package com.selvetor.android.fawryplugin.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;

/**
 * Writes the expiry date field as MM/YY: the slash is added after the two-digit month while
 * typing forward, and a deletion may remove it again. The listener given to the constructor is
 * told once the date has its five characters.
 */
public class CreditCardExpiryDateTextWatcher implements TextWatcher {
    private static final int MONTH_LENGTH = 2;
    /**
     * Digits beyond four are dropped, so pasting "123456" gives "12/34".
     */
    private static final int DATE_DIGITS_LENGTH = 4;
    /**
     * MM/YY: four digits plus the separator.
     */
    private static final int DATE_LENGTH = 5;
    private static final char DATE_SEPARATOR = '/';

    private OnCompleteExpiryDateListener onCompleteExpiryDateListener;
    private OnCompleteCardDateListener onCompleteCardDateListener;
    /**
     * True while this watcher rewrites the field, so the change it makes itself is not handled
     * again.
     */
    private boolean isFormatting;
    /**
     * Whether the change being made removes characters.
     */
    private boolean isDeleting;

    /**
     * Leaves onCompleteCardDateListener null, so notifyDateCompleted always takes its first
     * branch.
     */
    public CreditCardExpiryDateTextWatcher(OnCompleteExpiryDateListener onCompleteExpiryDateListener) {
        this.onCompleteExpiryDateListener = onCompleteExpiryDateListener;
    }

    /**
     * Leaves onCompleteExpiryDateListener null, so completion goes to notifyCardDateCompleted.
     */
    public CreditCardExpiryDateTextWatcher(OnCompleteCardDateListener onCompleteCardDateListener) {
        this.onCompleteCardDateListener = onCompleteCardDateListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!isFormatting) {
            // after < count means fewer characters replace the ones removed; a backspace has count
            // 1 and after 0. The guard keeps the watcher's own replace from overwriting the flag
            // set for the user's edit.
            isDeleting = after < count;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The date is handled once the change is done, in afterTextChanged.
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (isFormatting) {
            return;
        }
        String text = editable.toString();
        // The slash and every other non-digit are dropped, so formatting always starts again from
        // the bare digits.
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() > DATE_DIGITS_LENGTH) {
            digits = digits.substring(0, DATE_DIGITS_LENGTH);
        }

        String formattedDate;
        // With three or four digits the slash always goes after the month, so "123" becomes
        // "12/3".
        if (digits.length() > MONTH_LENGTH) {
            formattedDate = digits.substring(0, MONTH_LENGTH) + DATE_SEPARATOR + digits.substring(MONTH_LENGTH);
        } else if (digits.length() == MONTH_LENGTH && (!isDeleting || text.endsWith(String.valueOf(DATE_SEPARATOR)))) {
            // "1" then "2" gives "12/"; deleting the year's first digit of "12/3" leaves "12/",
            // while a backspace on the slash of "12/" leaves "12".
            formattedDate = digits + DATE_SEPARATOR;
        } else {
            // Fewer than two digits, or a deletion that removed the slash, leave the digits bare;
            // an empty field stays empty.
            formattedDate = digits;
        }
        setFormattedText(editable, formattedDate);

        // Notifies on every pass that ends with five characters, so typing a fifth digit into
        // "12/34" trims it back and reports completion again.
        if (formattedDate.length() == DATE_LENGTH) {
            notifyDateCompleted();
        }
    }

    private void notifyDateCompleted() {
        // The expiry listener takes priority; the card date listener is used only when the second
        // constructor built this watcher.
        if (onCompleteExpiryDateListener != null) {
            onCompleteExpiryDateListener.onCompleteExpiryDateListener();
        } else {
            onCompleteCardDateListener.notifyCardDateCompleted();
        }
    }

    /**
     * Replaces the field text only when it differs, then puts the cursor at the end.
     */
    private void setFormattedText(Editable editable, String formattedText) {
        // Skipping an identical replace avoids an extra nested change event.
        if (!formattedText.contentEquals(editable)) {
            // replace calls this watcher's callbacks synchronously, so the flag is true for
            // exactly those nested calls.
            isFormatting = true;
            editable.replace(0, editable.length(), formattedText);
            isFormatting = false;
        }
        // Runs even when nothing was replaced, so the cursor always ends up at the end, even after
        // an edit in the middle of the text.
        Selection.setSelection(editable, editable.length());
    }
}
