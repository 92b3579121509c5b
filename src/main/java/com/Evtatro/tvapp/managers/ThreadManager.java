/*
 * Runs each Runnable on one shared cached thread pool and discards the Future from submit, so
 * callers see no result or exception.
 */
package com.Evtatro.tvapp.managers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    public static void doTask(Runnable runnable) {
        executor.submit(runnable);
    }
}
