package com.elnoren.email.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the mail part's background work: a shared pool, and one serial queue for work that must
 * run in order.
 */
public class BackgroundExecutor {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static Future<?> submit(Runnable runnable) {
        return POOL.submit(runnable);
    }

    public static void executeTask(Runnable runnable) {
        POOL.execute(runnable);
    }

    /** Runs after every runnable handed here before it. */
    public static void executeSingle(Runnable runnable) {
        SERIAL.execute(runnable);
    }
}
