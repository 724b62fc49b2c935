package com.galtedor.adsdk.comm;

import android.content.Context;

import ad.request.AdSize;
import adconfig.Bounds;

/** Puts a click point where the report wants it. */
public final class ClickReporter {

    private ClickReporter() {
    }

    /**
     * A click without a point (negative x or y) is reported at the middle of the clicked view's
     * bounds when they are known; a click with a point is left as it is.
     */
    public static void adjustClickPosition(Context context, AdSize click, Bounds bounds, int reportSource) {
        if ((click.width < 0 || click.height < 0) && bounds != null && bounds.isValid()) {
            click.width = (bounds.left + bounds.right) / 2;
            click.height = (bounds.top + bounds.bottom) / 2;
        }
    }
}
