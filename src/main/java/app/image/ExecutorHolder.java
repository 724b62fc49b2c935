/*
 * Keeps one pool executor, fetched from ExecutorPool when the class loads.
 */
package app.image;

import java.util.concurrent.Executor;

import threadpool.ExecutorPool;

public class ExecutorHolder {
    public static final Executor executor = ExecutorPool.getExecutor();
}
