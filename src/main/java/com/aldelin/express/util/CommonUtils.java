/*
 * Small helpers for blank-string checks, lenient integer parsing, string slicing and current-time
 * formatting, used by the parsers and the crash logger.
 */
package com.aldelin.express.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtils {

    /**
     * Public and mutable; formatNow reads it on every call, so changing it changes every formatted
     * time afterwards.
     */
    public static String datePattern = "yyyy年MM月dd日 HH:mm";

    public static boolean isBlank(String string) {

        // The literal text "null" counts as blank, along with null and the empty string.
        if (string == null || "null".equals(string) || "".equals(string)) {
            return true;
        }

        int strLen = string.length();
        // Only space, tab, CR and LF count as whitespace. Any other character, such as a
        // non-breaking space, makes the string non-blank.
        for (int i = 0; i < strLen; i++) {
            char currChar = string.charAt(i);
            switch (currChar) {
                case ' ':
                case '\t':
                case '\r':
                case '\n':
                    continue;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 for null or unparsable input, so "abc" and "0" give the same result.
     */
    public static int parseIntSafe(String intString) {

        int intContent = 0;
        try {
            intContent = Integer.parseInt(intString);
        } catch (Exception e) {
        }
        return intContent;
    }

    public static String formatNow() {
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(currentDate());
    }

    /**
     * With no colon, indexOf gives -1 and substring(0) returns the whole string.
     */
    public static String substringAfterColon(String string) {
        int colonIndex = string.indexOf(":");
        return string.substring(colonIndex + 1);
    }

    public static String currentTimestamp() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return sf.format(new Timestamp(System.currentTimeMillis()));
    }

    /**
     * current date and time
     * 
     * @return Date
     */
    public static Date currentDate() {
        // A Date holds only an instant, so the GMT+08:00 zone has no effect on the value returned.
        // Zone handling happens wherever the Date is formatted.
        Calendar calendarOrig = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        return calendarOrig.getTime();
    }

}
