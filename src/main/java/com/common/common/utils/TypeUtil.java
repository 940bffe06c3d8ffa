package com.common.common.utils;

public class TypeUtil {

    public static String asString(int value) {
        return String.valueOf(value);
    }

    /**
     * The number in the string, or defaultValue when it is no number.
     */
    public static Long toLong(String value, Long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
