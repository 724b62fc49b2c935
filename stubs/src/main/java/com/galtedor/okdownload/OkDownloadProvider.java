// Stand-in for the ad SDK's relocated OkDownload provider (com.galtedor.okdownload.OkDownloadProvider): the time the process started its downloader.
package com.galtedor.okdownload;

import android.os.SystemClock;

public class OkDownloadProvider {
    private static final long APP_RUN_START_TIME = SystemClock.elapsedRealtime();

    public static long getAppRunStartTime() {
        return APP_RUN_START_TIME;
    }
}
