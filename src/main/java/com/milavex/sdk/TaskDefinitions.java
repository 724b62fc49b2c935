package com.milavex.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands small tasks to the main thread, where callbacks may touch views and show toasts.
 */
public class TaskDefinitions {

    public interface ImmediateTask {
        /**
         * Runs on the main thread; the error is null when the task could be handed over.
         */
        void callback(Exception e);
    }

    public static void execute(final ImmediateTask task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.callback(null);
            }
        });
    }
}
