package com.milavex.sdk;

/**
 * The size of a banner slot in dp.
 */
public class AdSize {

    public static final AdSize SIZE_320_50 = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
