package com.ixvovo.openadsdk.proxy;

import android.app.Application;

import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.image.ImageLoader;

/**
 * The SDK's shared services: the application and the image loader.
 */
public class InsightProxy {

    private static final InsightProxy INSTANCE = new InsightProxy();

    private final ImageLoader imageLoader = new ImageLoader();

    public static InsightProxy getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return (Application) FanTiAdSdk.getContext();
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
