package com.galtedor.adsdk.comm;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.BaseAdData;

import adconfig.Bounds;
import app.permission.AdLog;

/** Notes an API ad's click, with its down and up points, in the SDK's log. */
public final class ClickRecorder {
    static final String TAG = GaltedorSDK.logPrefix + "Click";

    private ClickRecorder() {
    }

    public static void record(Context context, BaseAdData adData, Bounds bounds) {
        AdLog.d(TAG, "click " + AdMetaUtils.getDefaultReportKey(adData) + (bounds == null ? ""
                : " down " + bounds.left + "," + bounds.top + " up " + bounds.right + "," + bounds.bottom));
    }
}
