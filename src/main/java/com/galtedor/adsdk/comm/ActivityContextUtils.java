package com.galtedor.adsdk.comm;

import android.app.Activity;
import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;

/** A context still fit to use: the given one unless missing or a finished screen, else the SDK's. */
public final class ActivityContextUtils {

    private ActivityContextUtils() {
    }

    public static Context getValidContext(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return GaltedorSDK.getInstance().getContext();
        }
        return context;
    }
}
