// Stand-in for the ByteDance downloader's base service (com.ss.android.socialbase.downloader.downloader.DownloadService).
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

    protected DownloadServiceHandler c;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
