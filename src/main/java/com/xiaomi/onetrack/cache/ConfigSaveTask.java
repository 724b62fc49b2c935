/*
 * Runnable queued by saveEntriesAsync that hands its list to the manager's writeEntries on the
 * scheduler thread.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.runtime.strings.StringCipher;

import java.util.ArrayList;

public class ConfigSaveTask implements Runnable {
    public final ArrayList entries;
    public final ConfigManager3 manager;

    public ConfigSaveTask(ConfigManager3 cm, ArrayList entries) {
        this.manager = cm;
        this.entries = entries;
    }

    @Override
    public void run() {
        // Guarded so the list is not turned into a string when debug logging is off.
        if (Logger.debugEnabled) {
            Logger.debug(StringCipher.decrypt(new byte[]{}, ""), StringCipher.decrypt(new byte[]{}, "") + this.entries);
        }

        ConfigManager3.saveEntries(this.manager, this.entries);
    }
}
