/*
 * execute hands work to one shared cached pool, which creates threads on demand and reuses idle
 * ones. runDelayed does not use the pool; it posts to the main thread through ThreadUtils.
 */
package com.syvetor.basis.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background thread, or later on the main thread.
 */
public final class TaskRunner {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        // Daemon threads do not keep the JVM alive.
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    public static void execute(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMs) {
        ThreadUtils.postDelayed(runnable, delayMs);
    }
}
