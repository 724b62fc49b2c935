/*
 * Opens the event SQLite database at schema version 1 and creates its single table from
 * CREATE_TABLE_SQL when the file is first made. The public column-name constants let other code
 * build queries against that table.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class EventDbHelper extends SQLiteOpenHelper {
    private static final String TAG = ijiami_1011.s.s.s_2.d(new byte[]{}, "");

    private static final int DB_VERSION = 1;
    public static final String COLUMN_ID = ijiami_1011.s.s.s_2.d(new byte[]{}, "");
    public static final String COLUMN_DATA = ijiami_1011.s.s.s_2.d(new byte[]{}, "");
    public static final String COLUMN_TIME = ijiami_1011.s.s.s_2.d(new byte[]{}, "");
    public static final String COLUMN_TYPE = ijiami_1011.s.s.s_2.d(new byte[]{}, "");
    public static final String COLUMN_PRIORITY = ijiami_1011.s.s.s_2.d(new byte[]{}, "");
    public static final String COLUMN_STATUS = ijiami_1011.s.s.s_2.d(new byte[]{}, "");
    public static final String COLUMN_SIZE = ijiami_1011.s.s.s_2.d(new byte[]{}, "");

    public static final String CREATE_TABLE_SQL = ijiami_1011.s.s.s_2.d(new byte[]{}, "");

    public EventDbHelper(Context context) {
        super(context, ijiami_1011.s.s.s_2.d(new byte[]{}, ""), null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when no database file exists yet, on the first
     * getReadableDatabase or getWritableDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
        Log.d(TAG, ijiami_1011.s.s.s_2.d(new byte[]{}, ""));
    }

    /**
     * With DB_VERSION fixed at 1 this is never called; raising the version needs migration steps
     * here, or existing installs keep the old table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No upgrades yet
    }
}
