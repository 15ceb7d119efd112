/*
 * Chooses a date pattern by comparing the mail's date with the current time in the default time
 * zone, then formats it with the default locale. Mails from this year show month and day; older
 * ones use the first ten characters of AppConfig.DATE_FORMAT.
 */
package com.elnoren.email.utils;

import com.elnoren.email.config.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The time shown on a mail row: the hour for today's mails, the date for older ones.
 */
public class DateUtils {

    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        // The year and the day of the year must both match. A mail from day 61 of last year has
        // the same DAY_OF_YEAR as today's day 61, so it falls through to the last branch.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = AppConfig.DATE_FORMAT.substring(0, 10);
        }
        // Each call builds its own formatter, so no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
