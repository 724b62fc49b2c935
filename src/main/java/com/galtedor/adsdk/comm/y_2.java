package com.galtedor.adsdk.comm;

import android.content.Context;

/** Screen units: b turns pixels into dp. */
public final class y_2 {

    private y_2() {
    }

    public static int b(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
