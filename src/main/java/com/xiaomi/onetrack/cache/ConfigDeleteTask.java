/*
 * Deletes, on the scheduler thread, the rows that the fixed selection matches for key, using the
 * manager's writable database; deleteEntry waits for it to finish. Exceptions are printed rather
 * than thrown, so the waiting caller returns normally.
 */
package com.xiaomi.onetrack.cache;

import android.database.sqlite.SQLiteDatabase;

import ijiami_1011.runtime.strings.StringCipher;

public class ConfigDeleteTask implements Runnable {
    public final ConfigManager3 manager;
    public final String key;

    public ConfigDeleteTask(ConfigManager3 configManager, String key) {
        this.manager = configManager;
        this.key = key;
    }

    @Override
    public void run() {
        SQLiteDatabase database = null;

        try {
            database = ConfigManager3.getDbHelper(this.manager).getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            // Without a database there is nothing to delete from, so the task ends here.
            return;
        }

        String selection = StringCipher.decrypt(new byte[]{}, "");

        try {
            // key is bound as the single selection argument.
            database.delete(StringCipher.decrypt(new byte[]{}, "")
                    , selection, new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
