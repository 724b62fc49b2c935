package com.xiaomi.onetrack.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The config cache's own thread: reads, writes and deletes of the config database run on it, apart
 * from the worker thread (util.TaskExecutor), whose tasks wait for those reads.
 */
public class TaskScheduler {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(
            runnable -> new Thread(runnable, "onetrack-config-db"));

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
