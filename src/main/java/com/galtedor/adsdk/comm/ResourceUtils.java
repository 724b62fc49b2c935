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

    /** The badge icon of a template key (the config's "template_key"); the default for an unknown one. */
    @DrawableRes
    public static int getIconRes(String templateKey) {
        return getDefaultIconRes();
    }

    @DrawableRes
    public static int getBannerRes(String templateKey) {
        return getDefaultBannerRes();
    }

    public static String getActionText(String templateKey) {
        return getDefaultActionText();
    }

    @DrawableRes
    public static int getDefaultIconRes() {
        return R.drawable.mh_ad_label;
    }

    @DrawableRes
    public static int getDefaultBannerRes() {
        return R.drawable.mh_ad_label;
    }

    public static String getDefaultActionText() {
        return getLabelText(0);
    }
}
