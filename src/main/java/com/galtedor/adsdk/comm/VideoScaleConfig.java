package com.galtedor.adsdk.comm;

/**
 * The height/width ratio past which a video counts as taller than a 16:9 portrait screen: its
 * cover is cropped and its texture takes the video's own size.
 */
public final class VideoScaleConfig {
    public static float maxRatio = 16f / 9f;

    private VideoScaleConfig() {
    }
}
