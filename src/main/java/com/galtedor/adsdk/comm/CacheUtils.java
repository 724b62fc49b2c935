package com.galtedor.adsdk.comm;

import android.content.Context;

import java.io.File;

/** Where each slot's config is cached: one file per slot id in the app's external cache. */
public final class CacheUtils {
    static final String CONFIG_DIR = "mh_cfg";

    private CacheUtils() {
    }

    public static File getConfigFile(Context context, String posId) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null || posId == null) {
            return null;
        }
        return new File(new File(cacheDir, CONFIG_DIR), HashUtil.hash(posId));
    }

    public static void clearCache(Context context) {
        File cacheDir = context.getExternalCacheDir();
        File[] files = cacheDir == null ? null : new File(cacheDir, CONFIG_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
