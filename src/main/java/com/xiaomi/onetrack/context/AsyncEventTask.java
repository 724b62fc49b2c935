package com.xiaomi.onetrack.context;

import com.xiaomi.onetrack.model.EventBatch;
import com.xiaomi.onetrack.storage.EventDatabase;

/**
 * Builds a batch event (its tracking URLs become the items) and hands it to the event database.
 */
public class AsyncEventTask implements Runnable {
    private final String eventName;
    private final String appId;
    private final String appKey;
    private final String payload;

    public AsyncEventTask(String eventName, String appId, String appKey, String payload) {
        this.eventName = eventName;
        this.appId = appId;
        this.appKey = appKey;
        this.payload = payload;
    }

    @Override
    public void run() {
        EventDatabase.getInstance().saveEvent(new EventBatch(eventName, appId, appKey, payload));
    }
}
