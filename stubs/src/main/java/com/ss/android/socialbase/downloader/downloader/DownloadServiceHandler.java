// Stand-in for the ByteDance downloader's service handler type (obfuscated in the SDK): told which service runs the downloads.
package com.ss.android.socialbase.downloader.downloader;

import java.lang.ref.WeakReference;

public interface DownloadServiceHandler {
    void c(WeakReference service);
}
