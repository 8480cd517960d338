package com.raldenia.common.utils;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Page-view log: a page (activity or fragment) is begun when shown and committed when hidden;
 * the commit logs the page code, the time shown and the user.
 */
public class StatisticsLog {

    /**
     * Weak keys, so a page that is never committed doesn't stay in the map.
     */
    private static final Map<Object, Long> BEGIN_TIMES = new WeakHashMap<>();
    private static String user;

    public static void setUser(String uuid) {
        user = uuid;
    }

    public static synchronized void beginLog(Object page, String name) {
        // elapsedRealtime keeps durations clear of wall-clock changes. A second begin restarts the
        // timer, and name is not kept.
        BEGIN_TIMES.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void commitLog(Object page, String code) {
        Long begin = BEGIN_TIMES.remove(page);
        // A commit without a begin logs 0 ms.
        long shown = begin == null ? 0 : SystemClock.elapsedRealtime() - begin;
        L.d("StatisticsLog", "page=" + code + " ms=" + shown + " user=" + user);
    }
}
