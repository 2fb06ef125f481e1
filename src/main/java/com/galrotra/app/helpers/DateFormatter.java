package com.galrotra.app.helpers;

import org.joda.time.DateTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * The current time in a form fit for a file name, e.g. 20240131_154502.
     */
    public static String getCurrentDateTime() {
        // Locale.US keeps the digits ASCII on any device locale.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * An order's time for people, e.g. 31 Jan 2024, 03:45 PM.
     */
    public static String getOrderTime(DateTime time) {
        // A null time gives an empty string.
        return time == null ? "" : time.toString("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
    }
}
