package com.galtedor.adsdk.comm;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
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

    /** The GDT ad container in the view tree under root, or null. */
    public static ViewGroup findNativeAdContainer(ViewGroup root, String tag) {
        return find(root, com.qq.e.ads.nativ.widget.NativeAdContainer.class, tag);
    }

    /** The Tanx ad view in the view tree under root, or null. */
    public static ViewGroup findTanxAdView(ViewGroup root, String tag) {
        return find(root, com.alimm.tanx.core.ad.view.TanxAdView.class, tag);
    }

    private static ViewGroup find(ViewGroup root, Class<? extends ViewGroup> type, String tag) {
        if (root == null) {
            return null;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) {
                AdLog.d(tag, "found " + type.getSimpleName());
                return (ViewGroup) child;
            }
            if (child instanceof ViewGroup) {
                ViewGroup found = find((ViewGroup) child, type, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True while some part of the view is on screen. */
    public static boolean isViewVisible(View view) {
        return view != null && view.getGlobalVisibleRect(new Rect());
    }

    /** Where the view sits inside root (both on screen), as the offset of its top left corner. */
    public static Point locate(View root, View view) {
        int[] rootLocation = new int[2];
        int[] viewLocation = new int[2];
        if (root != null) {
            root.getLocationOnScreen(rootLocation);
        }
        view.getLocationOnScreen(viewLocation);
        return new Point(viewLocation[0] - rootLocation[0], viewLocation[1] - rootLocation[1]);
    }
}
