package com.galtedor.adsdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The progress notification's cancel button: stops the download and drops its file and notification. */
public class NotificationCancelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager.getInstance().cancelByUrlWithId(intent.getStringExtra("download_url"),
                intent.getIntExtra("download_notify_id", -1));
    }
}
