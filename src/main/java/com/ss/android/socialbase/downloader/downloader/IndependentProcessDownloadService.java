/*
 * On creation, registers the service with DownloadServiceManager, then passes a weak reference to
 * itself into an object fetched from that manager.
 */
package com.ss.android.socialbase.downloader.downloader;

import java.lang.ref.WeakReference;

public class IndependentProcessDownloadService extends DownloadService {
    @Override
    public void onCreate() {
        super.onCreate();
        DownloadServiceManager.c(this);
        if (DownloadServiceManager.bj() == null) {
            // A DefaultServiceHandler is supplied only when the manager returns null, so an
            // existing one is kept.
            DownloadServiceManager.c(new DefaultServiceHandler());
        }
        this.c = DownloadServiceManager.ck();
        // The weak reference does not stop the service from being garbage-collected.
        this.c.c(new WeakReference(this));
    }
}
