package com.raldenia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Date of a time in milliseconds, e.g. "2017-05-08". */
    public static String timestampToString(long millis) {
        // SimpleDateFormat isn't thread-safe, so one is made per call. The device time zone
        // applies.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
