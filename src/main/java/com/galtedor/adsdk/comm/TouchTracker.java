package com.galtedor.adsdk.comm;

import android.content.Context;

import com.galtedor.adsdk.base.AdInfo;

import adconfig.Bounds;

/** Logs where the shown ad's view is when it is covered or uncovered. */
public final class TouchTracker {

    private TouchTracker() {
    }

    public static void trackTouch(Context context, AdInfo ad, Bounds bounds) {
        if (ad != null) {
            AdReporter.report("visibility", ad.getPlatformPosId(), bounds);
        }
    }
}
