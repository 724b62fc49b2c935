package com.galtedor.adsdk.comm;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import app.permission.ActivityUtils;

/** Where a view is shown. */
public final class ViewPositionUtil {

    private ViewPositionUtil() {
    }

    /** The activity the view is shown in, or null. */
    public static Context getActivityContext(View view) {
        return ActivityUtils.getActivity(view);
    }

    /** True while some part of the view is on screen. */
    public static boolean isViewVisible(View view) {
        return view != null && view.getGlobalVisibleRect(new Rect());
    }
}
