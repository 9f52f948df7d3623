/*
 * Formats a millisecond timestamp in the default time zone as the same Chinese-pattern text that
 * DatePickerDialog parses, with or without the hour-and-minute part.
 */
package com.myapp.fzdt.datepicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * "yyyy年MM月dd日 HH:mm", or the date part alone without time.
     */
    public static String formatTime(long timestamp, boolean withTime) {
        String pattern = withTime ? "yyyy年MM月dd日 HH:mm" : "yyyy年MM月dd日";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }
}
