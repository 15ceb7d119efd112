/*
 * Picks a date pattern by comparing the given time with now, in the default time zone and locale.
 * A different year shows the date only. Another day of the same year shows month, day and time.
 * The same day shows only hour and minute.
 */
package com.elnoren.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Short times for lists: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd".
 */
public class TimeFormatter {

    public static String format(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
