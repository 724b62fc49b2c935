package com.galtedor.adsdk.ext;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.HashUtil;
import com.galtedor.adsdk.download.ForegroundTracker;
import com.galtedor.adsdk.view.layout.MhFrameLayout;

import app.permission.AdLog;

/** What the network adapters ask of the SDK: its application, the screen in front, a plain ad container, a log line, an MD5. */
public final class MhExtSdk {

    private MhExtSdk() {
    }

    public static void logi(String tag, String msg) {
        AdLog.i(tag, msg);
    }

    public static Application getApplication() {
        Context context = GaltedorSDK.getInstance().getContext();
        return context instanceof Application ? (Application) context : null;
    }

    public static Activity getCurrentTopActivity() {
        return ForegroundTracker.getInstance().getCurrentActivity();
    }

    /** The container of an ad whose network brings no view of its own. */
    public static ViewGroup getMhFrameLayout(Context context) {
        return new MhFrameLayout(context);
    }

    public static String md5(String text) {
        return HashUtil.hash(text);
    }
}
