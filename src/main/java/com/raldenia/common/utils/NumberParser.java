package com.raldenia.common.utils;

import java.util.List;

/**
 * Null-safe parsing of user and server text.
 */
public class NumberParser {

    public static int toInt(String text) {
        return toInt(text, 0);
    }

    /** The number in {@code text} ("12", " 12 ", "12.0"), or {@code def}. */
    public static int toInt(String text, int def) {
        if (text != null) {
            try {
                // Trimmed, so padded numbers like " 12 " parse.
                return Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                try {
                    // Decimals are cut toward zero: "12.9" gives 12 and "-1.5" gives -1. Values
                    // beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE, and "NaN" gives 0.
                    return (int) Double.parseDouble(text.trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return def;
    }

    /** The number in {@code text}, or 0 (also for ""). */
    public static float toFloat(String text) {
        if (text != null) {
            try {
                return Float.parseFloat(text.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /** "true" (any case) or "1". */
    public static boolean toBool(String text) {
        // Surrounding blanks are ignored, so " 1 " is true; null is false.
        String value = trimNull(text).trim();
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** Null, or an empty text. */
    public static boolean isEmpty(Object value) {
        // Only a CharSequence counts as empty. A blank " " or an empty list does not.
        return value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0);
    }

    public static String trimNull(String text) {
        return text == null ? "" : text;
    }

    /** The text without surrounding blanks; "" for null. */
    public static String format(String text) {
        return trimNull(text).trim();
    }

    public static boolean isContain(List<Integer> list, Integer value) {
        // contains compares with equals, so boxed values beyond the Integer cache still match.
        return list != null && list.contains(value);
    }
}
