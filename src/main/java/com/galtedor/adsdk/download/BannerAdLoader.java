package com.galtedor.adsdk.download;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows the downloads that finished and were installed, and whether the app is in front:
 * ForegroundTracker starts and stops its loop with the app's screens.
 */
public class BannerAdLoader {
    private static final BannerAdLoader INSTANCE = new BannerAdLoader();

    private Context context;
    private volatile boolean looping;
    private volatile boolean foreground;
    /** Finished downloads not yet installed: url to package. */
    private final Map<String, String> finished = new ConcurrentHashMap<>();

    public static BannerAdLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void startLoop(boolean enabled, boolean foreground) {
        this.looping = enabled;
        this.foreground = foreground;
    }

    /** Whether the loop should go on when a screen starts: while downloads wait to be installed. */
    public boolean shouldLoop() {
        return looping && !finished.isEmpty();
    }

    public void onAppResumed() {
        foreground = true;
    }

    public void onAppBackground() {
        foreground = false;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void onTaskFinished(String url, String packageName, int taskId) {
        if (url != null && packageName != null) {
            finished.put(url, packageName);
        }
    }

    public void onInstalled(String url, String packageName) {
        if (url != null) {
            finished.remove(url);
            DownloadCallbackRegistry.getInstance().onInstalled(url, packageName);
        }
    }

    public Map<String, String> getFinished() {
        return finished;
    }
}
