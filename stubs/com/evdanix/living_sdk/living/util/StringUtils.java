// STAND-IN: the live SDK's string helper (the live SDK is not rebuilt here).
package com.evdanix.living_sdk.living.util;

public class StringUtils {
    /** The string itself, or "" for null and "null". */
    public static String subStrNull(String s) {
        return s == null || s.equals("null") ? "" : s;
    }
}
