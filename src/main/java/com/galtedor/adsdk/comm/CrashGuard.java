package com.galtedor.adsdk.comm;

import android.content.Context;

import java.io.File;
import java.util.List;

import app.crash.CrashFileManager;

/**
 * Keeps the ad code quiet right after a crash: while a crash report saved less than
 * CRASH_WINDOW_MILLIS ago is on disk, loads fail with "in crash time".
 */
public final class CrashGuard {

    static final long CRASH_WINDOW_MILLIS = 10 * 60 * 1000L;

    private CrashGuard() {
    }

    public static boolean isInCrashTime(Context context) {
        List<File> files = CrashFileManager.listCrashFiles(context);
        if (files == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (now - file.lastModified() < CRASH_WINDOW_MILLIS) {
                return true;
            }
        }
        return false;
    }
}
