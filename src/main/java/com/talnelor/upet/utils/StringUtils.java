package com.talnelor.upet.utils;

public class StringUtils {

    /**
     * Returns "" for null, otherwise the string itself.
     */
    public static String notNull(String s) {
        return s == null ? "" : s;
    }
}
