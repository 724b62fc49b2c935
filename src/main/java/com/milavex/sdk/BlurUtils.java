package com.milavex.sdk;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap by shrinking it by the radius and scaling it back with filtering.
 */
public class BlurUtils {

    public static Bitmap a(Context context, Bitmap bitmap, float radius) {
        int width = Math.max(1, Math.round(bitmap.getWidth() / radius));
        int height = Math.max(1, Math.round(bitmap.getHeight() / radius));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
