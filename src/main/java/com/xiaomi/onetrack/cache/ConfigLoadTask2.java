package com.xiaomi.onetrack.cache;

import android.database.Cursor;

import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Reads the stored config of one event from the config database, or null when there is none.
 */
public class ConfigLoadTask2 implements Callable<ConfigEntry> {
    private static final String TAG = "ConfigLoadTask";
    /** The writer's table name (ConfigManager3.writeEntries) is hidden; this is the reader's own. */
    private static final String TABLE_NAME = "config";
    private final ConfigManager3 manager;
    private final String name;

    public ConfigLoadTask2(ConfigManager3 manager, String name) {
        this.manager = manager;
        this.name = name;
    }

    @Override
    public ConfigEntry call() {
        Cursor cursor = null;
        try {
            cursor = ConfigManager3.getDbHelper(manager).getReadableDatabase().query(TABLE_NAME, null,
                    EventDbHelper.COLUMN_TYPE + "=?", new String[]{name}, null, null, null);
            if (!cursor.moveToFirst()) {
                return null;
            }
            ConfigEntry entry = new ConfigEntry();
            entry.packageName = name;
            entry.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(EventDbHelper.COLUMN_TIME));
            String config = cursor.getString(cursor.getColumnIndexOrThrow(EventDbHelper.COLUMN_DATA));
            entry.config = config == null ? null : new JSONObject(config);
            entry.value = cursor.getString(cursor.getColumnIndexOrThrow(EventDbHelper.COLUMN_STATUS));
            entry.samplingRate = entry.config == null ? 100 : ConfigManager3.getSampleRate(entry.config);
            return entry;
        } catch (Exception e) {
            Logger.error(TAG, "config of " + name + " not read", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
