package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.context.TrackEvent;
import com.xiaomi.onetrack.model.EventBatch;
import com.xiaomi.onetrack.model.EventItem;
import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.Logger;

import java.util.List;

/**
 * Stores the tracking URLs of an event, one row each, and has the scheduler upload them.
 */
public class StoreTask implements Runnable {
    private static final String TAG = "StoreTask";
    private final EventDatabase database;
    private final TrackEvent event;

    public StoreTask(EventDatabase database, TrackEvent event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        List<EventItem> items = event instanceof EventBatch ? ((EventBatch) event).getItems() : null;
        if (items == null || items.isEmpty()) {
            Logger.debug(TAG, "no tracking url in event " + event.getEventName());
            return;
        }
        boolean stored = false;
        for (EventItem item : items) {
            stored |= EventDatabase.insert(database, item) >= 0;
        }
        if (stored) {
            UploadScheduler.getInstance().uploadNow();
        }
    }
}
