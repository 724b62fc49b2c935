/*
 * Bounded I/O thread pool sized from the CPU count; once its 100-slot queue and maximum threads
 * are both full, the submitting thread runs the task itself.
 */
package com.milavex.sdk;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool for I/O work; runs tasks on the caller when saturated.
 */
public final class IoThreadPoolExecutor extends ThreadPoolExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs, min(7,6)=6 gives core 12 and max min(24,20)=20; with 1 CPU, max(2,0)=2 gives
     * core 4 and max 8.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 6)) * 2;
    private static final int MAXIMUM_POOL_SIZE = Math.min(CORE_POOL_SIZE * 2, 20);

    public IoThreadPoolExecutor() {
        super(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue(100), new NamedThreadFactory("IO"),
                new CallerRunsPolicy());
    }
}
