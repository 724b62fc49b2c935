// Stand-in for the ByteDance downloader's registry (com.ss.android.socialbase.downloader.downloader.DownloadServiceManager): context and service handler.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public class DownloadServiceManager {

    private static Context context;
    private static DownloadServiceHandler handler;

    public static synchronized void c(Context context) {
        DownloadServiceManager.context = context.getApplicationContext();
    }

    public static synchronized void c(DownloadServiceHandler handler) {
        DownloadServiceManager.handler = handler;
    }

    /** The handler set, or null. */
    public static synchronized DownloadServiceHandler bj() {
        return handler;
    }

    /** The handler, a default one when none was set. */
    public static synchronized DownloadServiceHandler ck() {
        if (handler == null) {
            handler = new DefaultServiceHandler();
        }
        return handler;
    }
}
