package com.galtedor.adsdk.download;

import android.text.TextUtils;

import com.galtedor.adsdk.base.AdEventType;
import com.galtedor.adsdk.base.DownloadCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Who hears about each download, by URL: the screens' listeners and the ad's callback (its
 * download trackers). The notifier and the manager report the download's events here.
 */
public class DownloadCallbackRegistry {
    private static final DownloadCallbackRegistry INSTANCE = new DownloadCallbackRegistry();

    private final Map<String, List<DownloadListener>> listeners = new ConcurrentHashMap<>();
    private final Map<String, DownloadCallback> callbacks = new ConcurrentHashMap<>();
    private final Map<String, String> packages = new ConcurrentHashMap<>();
    private final Map<String, Integer> callbackIds = new ConcurrentHashMap<>();

    public static DownloadCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String url, DownloadListener listener) {
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        List<DownloadListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(url, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void register(String url, String packageName, int callbackId, DownloadCallback callback) {
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        callbacks.put(url, callback);
        if (packageName != null) {
            packages.put(url, packageName);
        }
        callbackIds.put(url, callbackId);
    }

    public void unregister(String url, DownloadListener listener) {
        List<DownloadListener> list = url == null ? null : listeners.get(url);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void setCallbackId(String url, int callbackId) {
        callbackIds.put(url, callbackId);
    }

    public int getCallbackId(String url) {
        Integer id = callbackIds.get(url);
        return id == null ? 0 : id;
    }

    /** The APK is on disk already: the ad hears of the finish and its screens that it was downloaded before. */
    public void onApkFileExists(String url, String packageName, int callbackId, DownloadCallback callback) {
        if (callback != null) {
            callback.onEvent(AdEventType.DOWNLOAD_FINISH);
        }
        for (DownloadListener listener : listenersOf(url)) {
            listener.onHasBeenDownloadFinish(url, packageName, callbackId, callback == null ? null : callback.progressInfo);
        }
    }

    public void removeCallback(String url, String path) {
        if (url == null) {
            return;
        }
        for (DownloadListener listener : listenersOf(url)) {
            listener.onCancel(url, path);
        }
        listeners.remove(url);
        callbacks.remove(url);
        packages.remove(url);
        callbackIds.remove(url);
    }

    public void onStart(String url, String path) {
        fire(url, AdEventType.DOWNLOAD_START);
        for (DownloadListener listener : listenersOf(url)) {
            listener.onDownloadStart(url, path);
        }
    }

    public void onProgress(String url, int percent) {
        for (DownloadListener listener : listenersOf(url)) {
            listener.onProgressUpdate(url, "", percent);
        }
    }

    public void onComplete(String url) {
        fire(url, AdEventType.DOWNLOAD_FINISH);
        for (DownloadListener listener : listenersOf(url)) {
            listener.onDownloadFinished(url, "");
        }
    }

    public void onPause(String url) {
        fire(url, AdEventType.DOWNLOAD_PAUSE);
        for (DownloadListener listener : listenersOf(url)) {
            listener.onStop(url, "");
        }
    }

    public void onDelete(String url, String path) {
        fire(url, AdEventType.DOWNLOAD_DELETE);
        removeCallback(url, path);
    }

    /** The downloaded package was installed. */
    public void onInstalled(String url, String packageName) {
        fire(url, AdEventType.INSTALL_FINISH);
        for (DownloadListener listener : listenersOf(url)) {
            listener.onInstalled(url, packageName);
        }
    }

    private void fire(String url, AdEventType type) {
        DownloadCallback callback = url == null ? null : callbacks.get(url);
        if (callback != null) {
            callback.onEvent(type);
        }
    }

    private List<DownloadListener> listenersOf(String url) {
        List<DownloadListener> list = url == null ? null : listeners.get(url);
        return list == null ? new CopyOnWriteArrayList<DownloadListener>() : list;
    }
}
