package com.galtedor.adsdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtedor.okdownload.a_2;
import com.galtedor.okdownload.h_2;

/** The progress notification's pause button: pauses a running download, resumes a paused one. */
public class NotificationPauseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("download_url");
        int id = intent.getIntExtra("download_notify_id", -1);
        a_2 task = DownloadTaskStore.getInstance().getTask(url);
        boolean running = task != null && h_2.a(task) == h_2.a_2.RUNNING;
        DownloadManager.getInstance().updateTaskState(url, id, running);
    }
}
