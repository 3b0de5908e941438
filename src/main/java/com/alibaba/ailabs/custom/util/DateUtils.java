/*
 * Converts between Date and text: format renders in the device's zone, while getCSTFormatDateTime
 * reads either a fixed GMT+8 wall-clock string or a value already given in milliseconds.
 */
package com.alibaba.ailabs.custom.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static final String CST_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats in the device's time zone, e.g. "HH:mm" gives "07:30".
     */
    public static String format(Date date, String pattern) {
        // A new formatter is made on every call, because SimpleDateFormat keeps mutable state and
        // is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Epoch milliseconds of a China Standard Time (GMT+8) "yyyy-MM-dd HH:mm:ss" string, whatever
     * the device's time zone. A string of digits alone is taken as epoch milliseconds already.
     */
    public static long getCSTFormatDateTime(String dateTime) throws ParseException {
        if (StringUtil.isNumeric(dateTime)) {
            // More than 19 digits overflows long, so this throws NumberFormatException rather than
            // ParseException.
            return Long.parseLong(dateTime);
        }
        SimpleDateFormat cst = new SimpleDateFormat(CST_FORMAT, Locale.CHINA);
        cst.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return cst.parse(dateTime).getTime();
    }
}
