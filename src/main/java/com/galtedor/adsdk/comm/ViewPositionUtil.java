package com.galtedor.adsdk.comm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.permission.ActivityUtils;
import app.permission.AdLog;

/** Where a view is shown. */
public final class ViewPositionUtil {

    private ViewPositionUtil() {
    }

    /** The activity the view is shown in, or null. */
    public static Context getActivityContext(View view) {
        return ActivityUtils.getActivity(view);
    }

    /** Logs where a container sits on screen and how big it is. */
    public static void c(String tag, String msg, ViewGroup viewGroup) {
        if (viewGroup == null) {
            AdLog.d(tag, msg + "null");
            return;
        }
        int[] location = new int[2];
        viewGroup.getLocationOnScreen(location);
        AdLog.d(tag, msg + "x=" + location[0] + " y=" + location[1] + " w=" + viewGroup.getWidth() + " h=" + viewGroup.getHeight());
    }
}
