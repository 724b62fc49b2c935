/*
 * Holds one queued event record: an event name, a category, a content string, a package name, a
 * timestamp, a count and an integer type. UploadWorker reads the event name as the target it
 * checks for reachability and reads the type as the value it hands to the database to delete or
 * update the row.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.s.s.s_2;

public class EventItem {
    private static final String TAG = s_2.d(new byte[]{}, "");
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_SENT = 2;

    /**
     * The string fields start as empty strings, except eventName, which starts as null.
     */
    private String category = "";
    private String content = "";
    private int count = 0;
    private String packageName = "";
    private String eventName;
    private long timestamp = 0;
    private int type;

    public String getPackageName() {
        return this.packageName;
    }

    public int getType() {
        return this.type;
    }

    public String getEventName() {
        return this.eventName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Only eventName, category and content are required. packageName, count, timestamp and type
     * are never checked, so an item with a zero timestamp still counts as valid.
     */
    public boolean isValid() {
        try {
            // TextUtils.isEmpty treats null and "" alike, so a null eventName fails the check.
            if (TextUtils.isEmpty(this.eventName) || TextUtils.isEmpty(this.category) || TextUtils.isEmpty(this.content)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.debug(TAG, s_2.d(new byte[]{}, "") + e.getMessage());
            return false;
        }
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * UploadWorker passes this value to deleteEvents or updateEvents, so it must match what the
     * database uses to find the row.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCategory() {
        return this.category;
    }

    public String getContent() {
        return this.content;
    }

    public int getCount() {
        return this.count;
    }
}
