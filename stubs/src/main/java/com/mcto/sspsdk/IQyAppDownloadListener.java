// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): an app download started from an ad.
package com.mcto.sspsdk;

public interface IQyAppDownloadListener {
    void onIdle();

    void onDownloadActive(float progress, String fileName);

    void onDownloadPaused(float progress, String fileName);

    void onDownloadFinished(String fileName);

    void onDownloadFailed(String fileName);

    void onInstalled(String fileName);
}
