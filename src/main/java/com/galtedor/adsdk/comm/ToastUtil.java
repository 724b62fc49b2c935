package com.galtedor.adsdk.comm;

import android.content.Context;
import android.widget.Toast;

/** A short toast of a string resource. */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
