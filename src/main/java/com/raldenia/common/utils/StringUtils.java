/*
 * Gives "" for null and returns any other string as it is.
 */
package com.raldenia.common.utils;

public class StringUtils {

    public static String trimNull(String text) {
        return text == null ? "" : text;
    }
}
