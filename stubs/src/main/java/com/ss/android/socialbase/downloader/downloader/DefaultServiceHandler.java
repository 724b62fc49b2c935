// Stand-in for the ByteDance downloader's default service handler (com.ss.android.socialbase.downloader.downloader.DefaultServiceHandler).
package com.ss.android.socialbase.downloader.downloader;

import java.lang.ref.WeakReference;

public class DefaultServiceHandler implements DownloadServiceHandler {

    private WeakReference service;

    @Override
    public void c(WeakReference service) {
        this.service = service;
    }
}
