// Stand-in for the Qumeng ad SDK (com.qumeng.advlib): an app download started from an ad.
package com.qumeng.advlib.core;

public interface IAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currentBytes, String fileName);

    void onDownloadPaused(long totalBytes, long currentBytes, String fileName);

    void onDownloadCompleted(String fileName);

    void onDownloadFailed();

    void onInstalled(String fileName);
}
