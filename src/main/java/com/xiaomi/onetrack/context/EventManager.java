/*
 * Keeps a single EventManager per process, and creating it submits an EventInitTask to
 * TaskExecutor.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;

import com.xiaomi.onetrack.util.TaskExecutor;

import ijiami_1011.s.s.s_2;

public class EventManager {

    private static final String TAG = s_2.d(new byte[]{}, "");

    private static EventManager instance;

    private EventManager(Context context) {

        // The task receives the application context rather than whichever context the caller
        // passed in.
        TaskExecutor.submit(new EventInitTask(this, context.getApplicationContext()));
    }

    public static void init(Context context) {

        // Only the first call creates the instance; later calls do nothing, whatever context they
        // pass.
        if (instance == null) {

            instance = new EventManager(context);
        }
    }
}
