package com.xiaomi.onetrack.context;

import com.xiaomi.onetrack.event.EventTask;
import com.xiaomi.onetrack.storage.EventDatabase;

/**
 * Builds a plain event and hands it to the event database.
 */
public class EventEnqueueTask implements Runnable {
    private final String eventName;
    private final String appId;
    private final String appKey;
    private final String payload;

    public EventEnqueueTask(String eventName, String appId, String appKey, String payload) {
        this.eventName = eventName;
        this.appId = appId;
        this.appKey = appKey;
        this.payload = payload;
    }

    @Override
    public void run() {
        EventDatabase.getInstance().saveEvent(new EventTask(eventName, appId, appKey, payload));
    }
}
