// Stand-in for the JD ad SDK (com.jd.ad.sdk): dp to px.
package com.jd.ad.sdk.fdt.utils;

import android.content.Context;

public class ScreenUtils {
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
