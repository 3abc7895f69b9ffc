/*
 * Validates phone numbers and digit strings with whole-string regular expressions, and splits
 * epoch-second timestamps into date parts through one shared formatting helper.
 */
package com.jd.exam.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class RegularUtils {

    /**
     * 11 digits: 1, then 3 to 9, then nine more digits.
     */
    public static boolean isMobileNO(String mobiles) {
        // matches needs the whole string to fit, e.g. "13800000000" passes and "12800000000"
        // fails.
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }

    /**
     * One or more digits 0-9 and nothing else.
     */
    public static boolean isNumeric(String str) {
        // An empty string fails because + needs at least one digit.
        return str != null && str.matches("\\d+");
    }

    /**
     * time is Unix epoch seconds as text; returns {yyyy, MM, dd} in the device time zone. A
     * non-number throws NumberFormatException.
     */
    public static String[] strToDate(String time) {
        return format(time, "yyyy-MM-dd", TimeZone.getDefault());
    }

    /**
     * time is Unix epoch seconds as text; returns {MM, dd, HH} in Beijing time (GMT+8), two digits
     * each. A non-number throws NumberFormatException.
     */
    public static String[] strToBJDate(String time) {
        return format(time, "MM-dd-HH", TimeZone.getTimeZone("GMT+8"));
    }

    private static String[] format(String time, String pattern, TimeZone zone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(zone);
        // Example: "0" gives {"1970","01","01"} in UTC, and strToBJDate turns it into
        // {"01","01","08"}.
        return sdf.format(new Date(Long.parseLong(time.trim()) * 1000L)).split("-");
    }
}
