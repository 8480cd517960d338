package com.raldenia.common.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a shared background thread.
 */
public class SingleAsyncTask {

    /**
     * One thread, so posted tasks run in the order posted and never two at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(HttpClient.daemonThreads("single-task"));

    public static void post(Runnable task) {
        EXECUTOR.execute(task);
    }
}
