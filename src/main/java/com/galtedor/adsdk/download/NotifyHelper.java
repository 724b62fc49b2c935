/*
 * Notification helpers: url-derived notification ids, plus small wrappers around
 * NotificationManager cancel and notify that ignore a null manager and log the id.
 */
package com.galtedor.adsdk.download;

import android.app.NotificationManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.galtedor.adsdk.GaltedorSDK;
import app.permission.AdLog;

/**
 * 通知栏帮助类
 */
public class NotifyHelper {
    /**
     * 日志标签
     */
    public static final String TAG = GaltedorSDK.logPrefix + "MhNotifyHelper";

    public static void logNotify(int id, String type) {
        AdLog.d(TAG, "logNotify id=" + id + " " + type);
    }

    public static void cancelNotify(NotificationManager notificationManager, int id) {
        if (notificationManager != null) {
            AdLog.d(TAG, "cancelNotify id=" + id);
            // A null manager is ignored silently.
            notificationManager.cancel(id);
        }
    }

    public static void updateNotify(NotificationManager notificationManager, int id, NotificationCompat.Builder mBuilder) {
        if (notificationManager != null) {
            AdLog.d(TAG, "updateNotify id=" + id);
            // The timestamp is refreshed before posting so the update shows the current time; only
            // the manager is null-checked, not the builder.
            mBuilder.setWhen(System.currentTimeMillis());
            notificationManager.notify(id, mBuilder.build());
        }
    }

    public static int computeNotifyId(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Ids run from 16666 to 216665. An empty or null url gives 16666, the same as a url
            // whose offset is 0, and two urls whose hashes leave the same remainder share one
            // notification.
            return 16666 + hashToNotifyOffset(url);
        }
        return 16666;
    }

    public static int getNotifyId(String url) {
        return computeNotifyId(url);
    }


    public static int hashToNotifyOffset(String url) {
        // Masking with Integer.MAX_VALUE clears the sign bit, so the remainder is never negative;
        // for example a hashCode of -1 becomes 2147483647, and 2147483647 % 200000 = 83647.
        return (url.hashCode() & Integer.MAX_VALUE) % 200000;
    }

}
