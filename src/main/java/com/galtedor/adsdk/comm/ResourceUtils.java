package com.galtedor.adsdk.comm;

import android.graphics.Color;

import androidx.annotation.DrawableRes;

import com.galtedor.adsdk.R;

/** The ad badge of a template: its drawable, colour and label. */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    @DrawableRes
    public static int getDrawableResource(int templateId) {
        return R.drawable.mh_ad_label;
    }

    public static int getColorValue(int templateId) {
        return Color.GRAY;
    }

    public static String getLabelText(int templateId) {
        return "广告";
    }
}
