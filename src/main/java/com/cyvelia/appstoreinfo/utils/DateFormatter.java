/*
 * Turns millisecond times, such as the installed and updated times, into day, short month name and
 * year in the device's language.
 */
package com.cyvelia.appstoreinfo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    /**
     * A time in milliseconds as a date, e.g. "16 Dec 2026".
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(time));
    }
}
