package com.xiaomi.onetrack.storage;

/**
 * Drops the events that failed too often.
 */
public class CleanupTask implements Runnable {
    private final EventDatabase database;

    public CleanupTask(EventDatabase database) {
        this.database = database;
    }

    @Override
    public void run() {
        database.deleteOldEvents();
    }
}
