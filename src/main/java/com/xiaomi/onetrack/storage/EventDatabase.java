/*
 * Keeps tracking events in one SQLite table and hands them back in batches, together with a
 * per-row retry count and timestamp. saveEvent queues a StoreTask on TaskExecutor, and the private
 * insert writes the row through the static insert bridge. queryEvents reads rows in SORT_ORDER and
 * keeps at most 100 whose wait has passed according to isIntervalElapsed; deleteEvents and
 * updateEvents then act on those rows by id, and deleteOldEvents removes rows matched by a
 * selection bound to 4. One shared instance is created lazily through init or getInstance, and its
 * constructor schedules a CleanupTask. Most reading and writing methods lock on dbHelper so they
 * run one at a time.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.cache.RetryPolicy;
import com.xiaomi.onetrack.context.AppInfo;
import com.xiaomi.onetrack.context.TrackEvent;
import com.xiaomi.onetrack.model.EventItem;
import com.xiaomi.onetrack.storage.result.QueryResult;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import ijiami_1011.s.s.s_2;

import java.util.ArrayList;
import java.util.Iterator;

public class EventDatabase {
    private static final int MAX_CONTENT_SIZE = 204800;
    /**
     * Upper bound on the number of rows one queryEvents call returns.
     */
    private static final int QUERY_LIMIT = 100;
    /**
     * Retry counts at or above this value make isIntervalElapsed return false, so queryEvents no
     * longer picks such rows.
     */
    private static final int MAX_RETRY_COUNT = 4;
    private static final int MAX_ROW_COUNT = 300;
    private static final int EXPIRE_DAYS = 7;

    /**
     * Creates the table once, on the first open of the database file, by running CREATE_TABLE_SQL;
     * DB_VERSION is 1.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 1;
        public static final String TABLE_NAME = s_2.d(new byte[]{}, "");
        public static final String COLUMN_ID = s_2.d(new byte[]{}, "");
        public static final String COLUMN_APP_ID = s_2.d(new byte[]{}, "");
        public static final String COLUMN_PACKAGE = s_2.d(new byte[]{}, "");
        public static final String COLUMN_EVENT_NAME = s_2.d(new byte[]{}, "");
        public static final String COLUMN_PRIORITY = s_2.d(new byte[]{}, "");
        public static final String COLUMN_TIMESTAMP = s_2.d(new byte[]{}, "");
        public static final String COLUMN_DATA = s_2.d(new byte[]{}, "");
        public static final String COLUMN_RETRY_COUNT = s_2.d(new byte[]{}, "");
        private static final String CREATE_TABLE_SQL = s_2.d(new byte[]{}, "");

        public DatabaseHelper(Context context) {
            // The null argument makes SQLite use its default cursor factory.
            super(context, s_2.d(new byte[]{}, ""), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    private final DatabaseHelper dbHelper;
    private static final String TAG = s_2.d(new byte[]{}, "");
    private static EventDatabase instance;
    private static final String SORT_ORDER = s_2.d(new byte[]{}, "");

    /**
     * Gives code outside the class access to the private insert; it only forwards.
     */
    public static long insert(EventDatabase eventDatabase, EventItem record) {
        return eventDatabase.insert(record);
    }

    /**
     * The database file is not opened here, since SQLiteOpenHelper opens it on the first
     * get*Database call; only the 1000 ms delayed cleanup is queued.
     */
    private EventDatabase() {
        Context context = AppInfo.getContext();
        this.dbHelper = new DatabaseHelper(context);
        scheduleCleanup();
    }

    /**
     * Returns the new row id, or -1 when the record fails isValid or anything is thrown;
     * SQLiteDatabase.insert also returns -1 on its own failure.
     */
    private long insert(EventItem record) {
        synchronized (dbHelper) {
            try {
                if (record.isValid()) {
                    SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(s_2.d(new byte[]{}, ""), record.getCategory());
                    contentValues.put(s_2.d(new byte[]{}, ""), record.getContent());
                    contentValues.put(s_2.d(new byte[]{}, ""), record.getPackageName());
                    contentValues.put(s_2.d(new byte[]{}, ""), Long.valueOf(record.getTimestamp()));
                    contentValues.put(s_2.d(new byte[]{}, ""), record.getEventName());
                    long insert = writableDatabase.insert(s_2.d(new byte[]{}, ""), null, contentValues);
                    String str = TAG;
                    Logger.debug(str, s_2.d(new byte[]{}, "") + insert);
                    // count() runs one more query, so it is only called when debug logging is on.
                    if (Logger.debugEnabled) {
                        Logger.debug(str, s_2.d(new byte[]{}, "") + count());
                    }
                    return insert;
                }
                Logger.warn(TAG, s_2.d(new byte[]{}, "") + record.getPackageName());
                return -1L;
            } catch (Throwable th) {
                String str2 = TAG;
                Logger.debug(str2, s_2.d(new byte[]{}, "") + th.getMessage());
                return -1L;
            }
        }
    }

    public static DatabaseHelper getDbHelper(EventDatabase eventDatabase) {
        return eventDatabase.dbHelper;
    }

    /**
     * Lazily builds the instance with the application context from AppInfo, so it works even if
     * init was never called.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppInfo.getContext());
        }
        return instance;
    }

    /**
     * Double-checked locking on the class object, so that concurrent first calls build only one
     * instance. The context argument is not used; the constructor reads AppInfo.getContext()
     * itself.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Only queues the work, so the write happens later on an executor thread; a failure to queue
     * is logged and the event is dropped.
     */
    public void saveEvent(TrackEvent trackEvent) {
        try {
            TaskExecutor.execute(new StoreTask(this, trackEvent));
        } catch (Throwable th) {
            String str = TAG;
            Logger.debug(str, s_2.d(new byte[]{}, "") + th.getMessage());
        }
    }

    /**
     * Returns null on any exception, so callers must handle a missing result. Otherwise count
     * equals records.size(), since both grow together.
     */
    public QueryResult queryEvents() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                cursor = this.dbHelper.getReadableDatabase()
                        .query(s_2.d(new byte[]{}, ""), null, null, null, null, null, SORT_ORDER);
                int idIndex = cursor.getColumnIndex(s_2.d(new byte[]{}, ""));
                cursor.getColumnIndex(s_2.d(new byte[]{}, ""));
                cursor.getColumnIndex(s_2.d(new byte[]{}, ""));
                cursor.getColumnIndex(s_2.d(new byte[]{}, ""));
                int timestampIndex = cursor.getColumnIndex(s_2.d(new byte[]{}, ""));
                int dataIndex = cursor.getColumnIndex(s_2.d(new byte[]{}, ""));
                int retryCountIndex = cursor.getColumnIndex(s_2.d(new byte[]{}, ""));
                ArrayList<EventItem> records = new ArrayList<>();
                long currentTimeMillis = System.currentTimeMillis();
                int count = 0;
                while (cursor.moveToNext()) {
                    // A row with retry count 0 is always picked; one with a count of 4 or more is
                    // never picked.
                    int retryCount = cursor.getInt(retryCountIndex);
                    long timestamp = cursor.getLong(timestampIndex);
                    // Only pick events whose retry interval has elapsed
                    if (isIntervalElapsed(currentTimeMillis, timestamp, retryCount)) {
                        int id = cursor.getInt(idIndex);
                        String data = cursor.getString(dataIndex);
                        EventItem record = new EventItem();
                        // The stored data string goes into the event name, the row id into the
                        // type and the retry count into the count, which is how deleteEvents and
                        // updateEvents later get their ids back.
                        record.setEventName(data);
                        record.setType(id);
                        record.setTimestamp(timestamp);
                        record.setCount(retryCount);
                        records.add(record);
                        count++;
                        // Once 100 rows are picked the loop stops with the cursor still on the
                        // last picked row.
                        if (count >= QUERY_LIMIT) {
                            break;
                        }
                    }
                }
                boolean noMoreData;
                if (records.size() > 0) {
                    String str = TAG;
                    Logger.debug(str, s_2.d(new byte[]{}, "") + records.size());
                    // isAfterLast is true only when the loop ran past the final row, so stopping
                    // at the limit always yields noMoreData false, even when that row was the
                    // table's last. A caller may therefore query once more and get an empty
                    // result.
                    if (!cursor.isAfterLast()) {
                        noMoreData = false;
                    } else {
                        Logger.debug(str, s_2.d(new byte[]{}, ""));
                        noMoreData = true;
                    }
                } else {
                    noMoreData = true;
                }
                return new QueryResult(count, records, noMoreData);
            } catch (SQLiteBlobTooBigException e) {
                // A row is too large to read; the table is cleared
                Logger.error(TAG, s_2.d(new byte[]{}, ""), e);
                clearTable();
                // Returns null as in the generic case, but only after clearTable has run, while
                // the dbHelper lock is still held.
                return null;
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * The query counts matching rows first, so delete runs only when at least one row matches; the
     * same selection and arguments are used for both.
     */
    public void deleteOldEvents() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                String d2 = s_2.d(new byte[]{}, "");
                // The single selection argument is the string "4", the same value as
                // MAX_RETRY_COUNT.
                String[] strArr = {Long.toString(4L)};
                cursor = writableDatabase.query(s_2.d(new byte[]{}, ""), new String[]{s_2.d(new byte[]{}, "")}, d2, strArr, null, null, SORT_ORDER);
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(s_2.d(new byte[]{}, ""), d2, strArr);
                    String str = TAG;
                    Logger.debug(str, s_2.d(new byte[]{}, "") + delete);
                }
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, s_2.d(new byte[]{}, "") + count());
                }
            } catch (Exception e2) {
                String str2 = TAG;
                Logger.info(str2, s_2.d(new byte[]{}, "") + e2);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Not synchronized itself; it is called from inside the locked methods. Any error is logged
     * and reported as 0 rows.
     */
    public long count() {
        try {
            return DatabaseUtils.queryNumEntries(this.dbHelper.getReadableDatabase(), s_2.d(new byte[]{}, ""));
        } catch (Exception e2) {
            String str = s_2.d(new byte[]{}, "") + e2.getMessage();
            Logger.error(TAG, str);
            return 0L;
        }
    }

    /**
     * Deletes every row, because the where clause is null. It takes no lock of its own and relies
     * on the caller's; errors only print a stack trace.
     */
    private void clearTable() {
        try {
            this.dbHelper.getWritableDatabase().delete(s_2.d(new byte[]{}, ""), null, null);
            Logger.debug(TAG, s_2.d(new byte[]{}, ""));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Builds one delete statement holding all ids as literal numbers rather than bound arguments.
     * Returns the number of rows removed, or 0 for a null or empty list or on error.
     */
    public int deleteEvents(ArrayList<Integer> ids) {
        synchronized (this.dbHelper) {
            if (ids != null && ids.size() != 0) {
                try {
                    SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                    // Size estimate from the first id's digit count plus one separator per id plus
                    // 16 spare characters. Example: ids [12, 345, 7] give (2+1)*3+16 = 25;
                    // StringBuilder grows on its own if the guess is short.
                    int capacity = (Long.toString(ids.get(0).intValue()).length() + 1) * ids.size() + 16;
                    StringBuilder builder = new StringBuilder(capacity);
                    builder.append(s_2.d(new byte[]{}, ""));
                    builder.append(s_2.d(new byte[]{}, ""));
                    builder.append(ids.get(0));
                    int size = ids.size();
                    // Starts at index 1 because the first id was appended before the loop, so each
                    // separator goes in front of every later id.
                    for (int index = 1; index < size; index++) {
                        builder.append(s_2.d(new byte[]{}, ""));
                        builder.append(ids.get(index));
                    }
                    builder.append(s_2.d(new byte[]{}, ""));
                    int delete = writableDatabase.delete(s_2.d(new byte[]{}, ""), builder.toString(), null);
                    String str = TAG;
                    Logger.debug(str, s_2.d(new byte[]{}, "") + delete);
                    if (Logger.debugEnabled) {
                        Logger.debug(str, s_2.d(new byte[]{}, "") + count());
                    }
                    return delete;
                } catch (Exception e2) {
                    Logger.error(TAG, s_2.d(new byte[]{}, "") + e2);
                    return 0;
                }
            }
            return 0;
        }
    }

    /**
     * Runs one formatted statement per id inside a single transaction; a null or empty list does
     * nothing.
     */
    public void updateEvents(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids == null || ids.size() <= 0) {
                    return;
                }
                SQLiteDatabase database = null;
                try {
                    database = dbHelper.getWritableDatabase();
                    // Because of the transaction, either every per-id statement is kept or, if one
                    // throws, none of them are.
                    database.beginTransaction();
                    Iterator<Integer> iterator = ids.iterator();
                    while (iterator.hasNext()) {
                        int id = iterator.next().intValue();
                        String format = s_2.d(new byte[]{}, "");
                        database.execSQL(String.format(format,
                                s_2.d(new byte[]{}, ""),
                                s_2.d(new byte[]{}, ""),
                                s_2.d(new byte[]{}, ""),
                                s_2.d(new byte[]{}, ""),
                                Integer.valueOf(id)));
                    }
                    // Reached only when every statement succeeded. Without this call,
                    // endTransaction rolls the whole batch back.
                    database.setTransactionSuccessful();
                } catch (Exception e2) {
                    Logger.error(TAG, s_2.d(new byte[]{}, "") + e2.getMessage());
                } finally {
                    if (database != null) {
                        try {
                            // Runs whether the loop succeeded or failed, so the transaction is
                            // always ended and the database closed; errors here are only logged.
                            database.endTransaction();
                            database.close();
                        } catch (Exception e3) {
                            Logger.error(TAG, s_2.d(new byte[]{}, "") + e3.getMessage());
                        }
                    }
                }
            } catch (Throwable th) {
                Logger.debug(TAG, s_2.d(new byte[]{}, "") + th.getMessage());
            }
        }
    }

    /**
     * Arguments are the current time, the row timestamp and the retry count, all in the same
     * millisecond units as System.currentTimeMillis. Counts of 0 or less always pass, and counts
     * of MAX_RETRY_COUNT or more never pass.
     */
    public boolean isIntervalElapsed(long j, long j2, int i) {
        if (i <= 0) {
            return true;
        }
        if (i < MAX_RETRY_COUNT) {
            // The interval table is indexed from 0, so retry count 1 uses entry 0 and count 3 uses
            // entry 2.
            int interval = RetryPolicy.getRetryInterval(i - 1);
            // Math.abs means a timestamp in the future is measured the same way. Example: now
            // 10000, stamp 4000, gap 6000; with an interval of 5000 the row passes, with 7000 it
            // waits.
            if (Math.abs(j - j2) < interval) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Queues a CleanupTask to run after 1000 ms on TaskExecutor instead of running it on the
     * caller's thread.
     */
    public void scheduleCleanup() {
        TaskExecutor.executeDelayed(new CleanupTask(this), 1000L);
    }
}
