/*
 * Wraps an event's name, app id, app key and payload string in a task object and submits it to
 * TaskExecutor; the two entry points differ only in which task class carries the values.
 */
package com.xiaomi.onetrack.context;

import com.xiaomi.onetrack.util.TaskExecutor;

import ijiami_1011.s.s.s_2;

public class EventDispatcher {
    private static final String TAG = s_2.d(new byte[]{}, "");

    public static void enqueueEvent(String eventName, String appId, String appKey, String payload) {
        EventEnqueueTask eventTask = new EventEnqueueTask(eventName, appId, appKey, payload);
        TaskExecutor.submit(eventTask);
    }

    public static void enqueueEventAsync(String eventName, String appId, String appKey, String payload) {
        AsyncEventTask eventTask = new AsyncEventTask(eventName, appId, appKey, payload);
        TaskExecutor.submit(eventTask);
    }
}
