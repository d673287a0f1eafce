package com.evdanix.duiba.kjb_lib.util;

/**
 * Formats text for display; the app shows it as it is given.
 */
public class StringFormatter {
    public static String format(String text) {
        return text;
    }
}
