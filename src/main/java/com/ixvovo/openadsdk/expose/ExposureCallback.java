package com.ixvovo.openadsdk.expose;

/**
 * Told when an ad view is first seen on screen.
 */
public interface ExposureCallback {

    void onExposure();

    void onProgress(long currentPlaytime);
}
