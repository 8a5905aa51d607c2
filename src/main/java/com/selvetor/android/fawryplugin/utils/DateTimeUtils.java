/*
 * A single static helper that formats epoch milliseconds for display.
 */
package com.selvetor.android.fawryplugin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers
 */
public class DateTimeUtils {
    /**
     * hh is the 12-hour clock, and a adds AM or PM.
     */
    private static final String DATE_TIME_PATTERN = "dd/MM/yyyy hh:mm a";

    /**
     * Formats a time stamp in milliseconds as a readable date and time in the device's time zone,
     * for example "25/12/2024 03:30 PM".
     */
    public static String convertTimeStampToFormattedDate(long millis) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads, and Locale.ENGLISH keeps the AM/PM text in English whatever the device locale.
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.ENGLISH).format(new Date(millis));
    }
}
