/*
 * Treats null and the zero-length string as empty; whitespace-only strings are not empty.
 */
package com.cyremex.utils;

public class StringUtils {

    public static boolean isEmpty(String val) {
        if (val == null || val.equals("")) {
            return true;
        }
        return false;
    }
}
