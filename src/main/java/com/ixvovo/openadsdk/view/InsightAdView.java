package com.ixvovo.openadsdk.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixvovo.openadsdk.expose.monitor.ExposureMonitor;

/**
 * The root view of a template ad; its exposure monitor sees it attach.
 */
public class InsightAdView extends FrameLayout {

    private ExposureMonitor adMonitor;

    public InsightAdView(Context context) {
        super(context);
    }

    public void setAdMonitor(ExposureMonitor monitor) {
        adMonitor = monitor;
        if (isAttachedToWindow() && adMonitor != null) {
            adMonitor.onViewAttached(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adMonitor != null) {
            adMonitor.onViewAttached(this);
        }
    }
}
