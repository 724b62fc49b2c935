package com.xiaomi.onetrack.context;

import android.content.Context;

import com.xiaomi.onetrack.cache.ConfigManager2;
import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.storage.EventDatabase;

/**
 * The SDK's start: keeps the app context, opens the event database, loads the global config and
 * schedules the upload of the events stored on earlier runs.
 */
public class EventInitTask implements Runnable {
    private final EventManager eventManager;
    private final Context context;

    public EventInitTask(EventManager eventManager, Context context) {
        this.eventManager = eventManager;
        this.context = context;
    }

    @Override
    public void run() {
        AppInfo.init(context);
        EventDatabase.init(context);
        ConfigManager2.scheduleConfigLoad();
        UploadScheduler.getInstance().scheduleUpload(true);
    }
}
