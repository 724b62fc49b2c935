package threadpool;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The ad code's one shared executor: a pool for work that may run side by side, and a serial
 * executor (one thread) for work that must run in order, such as disk writes.
 */
public final class ExecutorPool {

    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(2, 8, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), threadFactory("ad-pool-"));
    private static final ExecutorService SERIAL_EXECUTOR = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), threadFactory("ad-serial-"));

    private static HandlerThread workerThread;

    private ExecutorPool() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static Executor getSerialExecutor() {
        return SERIAL_EXECUTOR;
    }

    /** The looper of one shared worker thread, for timers that must not run on the main thread. */
    public static synchronized Looper getLooper() {
        if (workerThread == null) {
            workerThread = new HandlerThread("ad-worker");
            workerThread.start();
        }
        return workerThread.getLooper();
    }

    private static ThreadFactory threadFactory(final String prefix) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, prefix + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
