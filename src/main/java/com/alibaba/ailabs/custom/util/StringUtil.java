/*
 * Null-tolerant string checks; none of them throws on null input.
 */
package com.alibaba.ailabs.custom.util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(String str) {
        // trim removes only characters up to U+0020, so text made only of other Unicode spaces
        // counts as not blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * True only for decimal digits, so "12a", "-1" and "" are not numeric.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }
}
