/*
 * Thin wrappers over android.util.Log; the forms without a tag use a fixed app tag. d(tag, Object)
 * logs null as "null", and e(Throwable) logs the throwable's text along with its stack trace.
 */
package com.raldenia.common.utils;

import android.util.Log;

/**
 * Log shortcuts.
 */
public class L {

    private static final String TAG = "Raldenia";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
