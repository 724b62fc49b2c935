package com.xiaomi.onetrack.cache;

/**
 * Loads the global config when the stored one has expired.
 */
public class ConfigLoadTask implements Runnable {

    @Override
    public void run() {
        ConfigManager2.refreshConfig();
    }
}
