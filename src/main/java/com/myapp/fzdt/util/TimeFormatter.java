/*
 * Formats epoch milliseconds as year-month-day hours:minutes in the device's default time zone; a
 * null time throws when it is unboxed.
 */
package com.myapp.fzdt.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    public static String format(Long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
