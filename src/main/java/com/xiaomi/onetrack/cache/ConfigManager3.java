/*
 * Caches configuration entries in memory, keyed by name, and answers typed lookups from their JSON
 * configs; rows are written to a SQLite database through an EventDbHelper. Reads go through
 * getEntry or findJsonItem, which call loadEntry whenever a key is absent or flagged in dirtyKeys;
 * loadEntry runs a load task on the TaskScheduler and waits up to five seconds. Writes go the
 * other way: saveEntriesAsync queues a ConfigSaveTask that calls back into writeEntries, which
 * upserts rows in one transaction and flags each written key dirty so the next read reloads it.
 * One shared instance comes from InstanceHolder.
 */
package com.xiaomi.onetrack.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.context.AppInfo;
import com.xiaomi.onetrack.task.TaskScheduler;
import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.runtime.strings.StringCipher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager3 {
    private static final String TAG = StringCipher.decrypt(new byte[]{}, "");
    /**
     * Fallback and inclusive upper bound for the sample rate read by parseSampleRate.
     */
    private static final int DEFAULT_VALUE = 100;
    /**
     * In-memory cache of loaded entries keyed by config name; only loadEntry fills it, and only
     * with non-null results.
     */
    private ConcurrentHashMap<String, ConfigEntry> entries = new ConcurrentHashMap<>();
    // keys whose stored entry changed and must be reloaded on next access
    private ConcurrentHashMap<String, Boolean> dirtyKeys = new ConcurrentHashMap<>();
    private EventDbHelper dbHelper;

    /**
     * The argument is not used; construction always delegates to the private constructor.
     */
    public ConfigManager3(ConfigSaveTask task) {
        this();
    }

    private ConfigManager3() {
        // The helper is built once per instance from the context available at construction, so the
        // shared instance binds to the context present at the first getInstance call.
        Context appContext = AppInfo.getContext();
        dbHelper = new EventDbHelper(appContext);
    }

    /**
     * The holder creates the instance lazily on first call, and the JVM runs that class
     * initializer once even under concurrent callers.
     */
    public static ConfigManager3 getInstance() {
        return ConfigManager3.InstanceHolder.getInstance();
    }


    /**
     * Returns immediately; until the queued task runs, readers still see the previous cached
     * entries and rows.
     */
    public void saveEntriesAsync(ArrayList<ConfigEntry> entries) {
        TaskScheduler.execute(new ConfigSaveTask(this, entries));
    }

    public void deleteEntry(String key) {
        ConfigDeleteTask task = new ConfigDeleteTask(this, key);
        // Wrapped in a FutureTask so the caller can wait for completion; the result is null
        // because only completion matters.
        FutureTask future = new FutureTask(task, null);
        TaskScheduler.execute(future);

        try {
            // Blocks with no timeout until the delete has run; the delete task catches its own
            // exceptions, so this catch sees only interruption or execution errors.
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the cached entry for key, reloading it first when it is missing or flagged dirty; an
     * empty or null key returns null without touching the cache. If the reload times out or finds
     * nothing, the previous cached entry, possibly stale or null, is returned.
     */
    public ConfigEntry getEntry(String key) {
        Logger.debug(TAG, StringCipher.decrypt(new byte[]{}, "") + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            try {
                // Reload when nothing is cached or dirtyKeys holds true for this key; a key absent
                // from dirtyKeys counts as clean.
                if (this.entries.get(key) == null || this.dirtyKeys.containsKey(key) && (Boolean) this.dirtyKeys.get(key)) {
                    this.loadEntry(key);
                }
            } catch (Exception e) {
                Logger.error(TAG, StringCipher.decrypt(new byte[]{}, "") + e.getMessage());
            }

            return (ConfigEntry) this.entries.get(key);
        }
    }

    /**
     * Finds, in the config JSON of entry configName, the first element of a fixed array field
     * whose fixed name field equals name. Returns null for empty arguments, a missing entry,
     * config or array, no match, or any exception such as an array element that is not an object.
     */
    private JSONObject findJsonItem(String configName, String name) {
        if (!TextUtils.isEmpty(configName) && !TextUtils.isEmpty(name)) {
            try {
                // Same reload rule as getEntry, so the typed getters that go through here see
                // fresh data.
                if (this.entries.get(configName) == null || this.dirtyKeys.containsKey(configName) && (Boolean) this.dirtyKeys.get(configName)) {
                    this.loadEntry(configName);
                }

                ConfigEntry entry = (ConfigEntry) this.entries.get(configName);
                if (entry == null) {
                    return null;
                } else {
                    JSONObject jsonObject = entry.config;
                    if (jsonObject == null) {
                        return null;
                    } else {
                        JSONArray items = jsonObject.optJSONArray(StringCipher.decrypt(new byte[]{}, ""));
                        if (items == null) {
                            return null;
                        } else {
                            // Linear scan; when names repeat, the earliest element wins.
                            for (int i = 0; i < items.length(); ++i) {
                                JSONObject item = items.getJSONObject(i);
                                String tempName = item.optString(StringCipher.decrypt(new byte[]{}, ""));
                                if (TextUtils.equals(name, tempName)) {
                                    // Guarded so item.toString() is not built when debug logging
                                    // is off.
                                    if (Logger.debugEnabled) {
                                        Logger.debug(TAG, StringCipher.decrypt(new byte[]{}, "") + item.toString());
                                    }

                                    return item;
                                }
                            }

                            return null;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, StringCipher.decrypt(new byte[]{}, "") + e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reads a top-level boolean named name from the config; returns false when the entry, config
     * or key is missing, and optBoolean also yields false for a value it cannot read as a boolean.
     */
    public boolean getFlag(String configName, String name) {
        try {
            ConfigEntry entry = this.getEntry(configName);
            if (entry != null && entry.config != null && entry.config.has(name)) {
                return entry.config.optBoolean(name);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringCipher.decrypt(new byte[]{}, "") + e.toString());
            return false;
        }

        return false;
    }

    /**
     * Returns 0 when the entry or config is missing, and optInt also gives 0 when the fixed field
     * is absent or not numeric.
     */
    public int getJsonInt(String configName) {
        int backup = 0;
        ConfigEntry entry = this.getEntry(configName);
        return entry != null && entry.config != null ? entry.config.optInt(StringCipher.decrypt(new byte[]{}, "")) : backup;
    }

    /**
     * Returns an empty string when the entry or config is missing; optString likewise gives an
     * empty string for an absent field.
     */
    public String getJsonString(String configName) {
        String backup = "";
        ConfigEntry configEntry = this.getEntry(configName);
        return configEntry != null && configEntry.config != null ? configEntry.config.optString(StringCipher.decrypt(new byte[]{}, "")) : backup;
    }

    /**
     * Looks up the item named tag inside config topic and reads field name with the strict
     * getLong, so a missing or non-numeric field throws and becomes def, as does a missing item.
     * The four getters below follow the same pattern with their own types.
     */
    public long getLong(String topic, String tag, String name, long def) {
        try {
            JSONObject jsonObject = this.findJsonItem(topic, tag);
            if (jsonObject == null) {
                Logger.debug(TAG, StringCipher.decrypt(new byte[]{}, ""));
                return def;
            } else {
                return jsonObject.getLong(name);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringCipher.decrypt(new byte[]{}, "") + e.toString());
            return def;
        }
    }

    public double getDouble(String topic, String tag, String name, double def) {
        try {
            JSONObject jsonObject = this.findJsonItem(topic, tag);
            if (jsonObject == null) {
                Logger.debug(TAG, StringCipher.decrypt(new byte[]{}, ""));
                return def;
            } else {
                return jsonObject.getDouble(name);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringCipher.decrypt(new byte[]{}, "") + e.toString());
            return def;
        }
    }

    public String getString(String topic, String tag, String name, String def) {
        try {
            JSONObject jsonObject = this.findJsonItem(topic, tag);
            if (jsonObject == null) {
                Logger.debug(TAG, StringCipher.decrypt(new byte[]{}, ""));
                return def;
            } else {
                // getString converts non-string values, e.g. the number 5 becomes "5"; a missing
                // field throws and yields def.
                return jsonObject.getString(name);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringCipher.decrypt(new byte[]{}, "") + e.toString());
            return def;
        }
    }

    public int getInt(String topic, String tag, String name, int def) {
        try {
            JSONObject jsonObject = this.findJsonItem(topic, tag);
            if (jsonObject == null) {
                Logger.debug(TAG, StringCipher.decrypt(new byte[]{}, ""));
                return def;
            } else {
                // A double stored here is truncated toward zero, e.g. 12.9 gives 12.
                return jsonObject.getInt(name);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringCipher.decrypt(new byte[]{}, "") + e.toString());
            return def;
        }
    }

    public boolean getBoolean(String topic, String tag, String name, boolean def) {
        try {
            JSONObject jsonObject = this.findJsonItem(topic, tag);
            if (jsonObject == null) {
                Logger.debug(TAG, StringCipher.decrypt(new byte[]{}, ""));
                return def;
            } else {
                // Accepts a JSON boolean or the strings true/false in any case; anything else
                // throws and yields def.
                return jsonObject.getBoolean(name);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringCipher.decrypt(new byte[]{}, "") + e.toString());
            return def;
        }
    }

    /**
     * Returns the entry's raw value, or an empty string when no entry is found; an entry stored
     * without a value returns null.
     */
    public String getValue(String topic) {
        ConfigEntry entry = this.getEntry(topic);
        return entry != null ? entry.value : "";
    }

    /**
     * Returns a sampling figure for topic: the int field of the item named version if it can be
     * read, otherwise the entry's samplingRate, otherwise 100. E.g. an item holding 30 gives 30,
     * no such item gives samplingRate, and an empty topic or an entry that cannot be loaded gives
     * 100.
     */
    public long getLongValue(String topic, String version) {
        if (TextUtils.isEmpty(topic)) {
            return 100L;
        } else {
            try {
                // Unlike getEntry this loads only when nothing is cached; the dirty flag is still
                // honoured inside getInt through findJsonItem.
                if (this.entries.get(topic) == null) {

                    this.loadEntry(topic);
                }

                if (this.entries.get(topic) != null) {
                    int value = this.getInt(topic, version, StringCipher.decrypt(new byte[]{}, ""), -1);
                    // -1 is the default passed to getInt, so a stored -1 also falls through to
                    // samplingRate.
                    if (value == -1) {
                        ConfigEntry entry = (ConfigEntry) this.entries.get(topic);
                        if (entry != null) {
                            Logger.debug(TAG, StringCipher.decrypt(new byte[]{}, "") + entry.samplingRate);
                            return entry.samplingRate;
                        }
                    }

                    Logger.debug(TAG, StringCipher.decrypt(new byte[]{}, "") + value);
                    return (long) value;
                }
            } catch (Exception e) {
                Logger.error(TAG, StringCipher.decrypt(new byte[]{}, "") + e.toString());
            }

            Logger.debug(TAG, StringCipher.decrypt(new byte[]{}, ""));
        }
        return 100;
    }

    /**
     * Runs a load task on the scheduler and waits at most five seconds. A non-null result replaces
     * the cache entry and clears its dirty flag; a null result, timeout or failure leaves cache
     * and flag unchanged, so a dirty key is retried on the next read.
     */
    public void loadEntry(String name) {
        ConfigLoadTask2 task = new ConfigLoadTask2(this, name);
        FutureTask future = new FutureTask(task);
        TaskScheduler.execute(future);

        try {
            ConfigEntry entry = (ConfigEntry) future.get(5L, TimeUnit.SECONDS);
            if (entry != null) {
                this.entries.put(name, entry);
                this.dirtyKeys.put(name, false);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringCipher.decrypt(new byte[]{}, "") + e.toString());
        }

    }

    /**
     * Upserts every entry in one transaction, keyed on packageName. The config and value columns
     * are set only when non-null, so an update keeps the stored values of those columns. Any
     * exception skips setTransactionSuccessful, so endTransaction rolls back the whole batch.
     */
    private void writeEntries(ArrayList<ConfigEntry> entries) {
        SQLiteDatabase database = null;

        try {
            database = this.dbHelper.getWritableDatabase();
            database.beginTransaction();
            String selection = StringCipher.decrypt(new byte[]{}, "");
            Iterator iterator = entries.iterator();

            while (iterator.hasNext()) {
                ConfigEntry entry = (ConfigEntry) iterator.next();
                ContentValues values = new ContentValues();
                values.put(StringCipher.decrypt(new byte[]{}, ""), entry.packageName);
                values.put(StringCipher.decrypt(new byte[]{}, ""), entry.timestamp);
                if (entry.config != null) {
                    values.put(StringCipher.decrypt(new byte[]{}, ""), entry.config.toString());
                }

                if (entry.value != null) {
                    values.put(StringCipher.decrypt(new byte[]{}, ""), entry.value);
                }

                // Counting matching rows first decides between updating the existing row and
                // inserting a new one, so a name never gets a second row from here.
                if (DatabaseUtils.queryNumEntries(database, StringCipher.decrypt(new byte[]{}, ""), selection, new String[]{entry.packageName}) > 0L) {
                    int count = database.update(StringCipher.decrypt(new byte[]{}, ""), values, selection, new String[]{entry.packageName});
                    Logger.debug(TAG, StringCipher.decrypt(new byte[]{}, "") + count);
                } else {
                    long id = database.insert(StringCipher.decrypt(new byte[]{}, ""), null, values);
                    Logger.debug(TAG, StringCipher.decrypt(new byte[]{}, "") + id);
                }

                // Flags the key so the next read reloads it; the flag is set before commit and
                // stays set on rollback, which only costs an extra load.
                this.dirtyKeys.put(entry.packageName, true);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, StringCipher.decrypt(new byte[]{}, ""), e);
        } finally {
            // Null when opening the database failed, so no transaction is ended.
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    Logger.error(TAG, StringCipher.decrypt(new byte[]{}, "") + e);
                }
            }

        }

    }

    /**
     * Reads the fixed rate field, defaulting to 100 when it is absent or not numeric, and accepts
     * it only within 0 to 100 inclusive. E.g. 40 gives 40, 150 gives 100, -5 gives 100.
     */
    private static int parseSampleRate(JSONObject tagJSONConfig) {
        int rate = DEFAULT_VALUE;

        try {
            int configRate = tagJSONConfig.optInt(StringCipher.decrypt(new byte[]{}, ""), DEFAULT_VALUE);
            if (configRate >= 0 && configRate <= DEFAULT_VALUE) {
                rate = configRate;
            }
        } catch (Exception e) {
            Logger.debug(TAG, StringCipher.decrypt(new byte[]{}, "") + e.getMessage());
        }

        return rate;
    }

    /**
     * Public entry point to the same parsing.
     */
    public static int getSampleRate(JSONObject tagJSONConfig) {
        return parseSampleRate(tagJSONConfig);
    }

    /**
     * Static accessor that lets ConfigDeleteTask reach the private helper.
     */
    public static EventDbHelper getDbHelper(ConfigManager3 manager) {
        return manager.dbHelper;
    }

    /**
     * Static bridge that lets ConfigSaveTask run the private write on the scheduler thread.
     */
    public static void saveEntries(ConfigManager3 manager, ArrayList list) {
        manager.writeEntries(list);
    }

    /**
     * The instance is created when this class initializes, which first happens inside getInstance.
     */
    public static class InstanceHolder {
        private static final ConfigManager3 instance = new ConfigManager3(null);

        private InstanceHolder() {
        }

        public static ConfigManager3 getInstance() {
            return instance;
        }
    }
}
