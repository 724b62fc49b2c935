// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): pauses, resumes or cancels an app ad's download.
package com.bytedance.sdk.openadsdk;

public interface DownloadStatusController {
    void changeDownloadStatus();

    void cancelDownload();
}
