package com.ixvovo.openadsdk.expose.monitor;

import android.view.View;

import com.ixvovo.openadsdk.expose.ExposureCallback;

/**
 * Reports an ad view's exposure once: the first time the view is attached and shown.
 */
public class ExposureMonitor {

    private final ExposureCallback callback;

    private boolean exposed;

    public ExposureMonitor(ExposureCallback callback) {
        this.callback = callback;
    }

    public void onViewAttached(final View view) {
        view.post(() -> {
            if (!exposed && view.isShown()) {
                exposed = true;
                callback.onExposure();
            }
        });
    }
}
