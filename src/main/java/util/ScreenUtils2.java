package util;

import android.content.Context;
import android.graphics.Outline;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;

/**
 * The iQiyi SDK's screen helpers: sizes in pixels, dp to pixels, rounded corners.
 */
public final class ScreenUtils2 {

    private ScreenUtils2() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The whole display's height, system bars included. */
    public static int getRealScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static void setRoundCorner(View view, final int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /** Frees what a closed page left with the screen helpers; they keep nothing, so there is nothing to free. */
    public static void release(Object holder, boolean force) {
    }

    /** Dp in whole pixels. */
    public static int dp(Context context, int dp) {
        return dp2px(context, dp);
    }

    /** Sp in whole pixels. */
    public static int sp(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    /** Rounds the view's corners by the radius in dp. */
    public static void setCornerRadius(View view, int radiusDp) {
        setRoundCorner(view, dp(view.getContext(), radiusDp));
    }
}
