/*
 * Maps each ad format to one fixed loader implementation. Each call returns a fresh instance, so
 * every caller holds its own loader with its own listener and config.
 */
package ad.feed;

public class AdLoaderFactory {
    public static AdLoader createFeedLoader() {
        return new TanxAdLoader();
    }

    public static AdLoader createDrawLoader() {
        return new QyNativeAdLoader();
    }

    public static AdLoader createNativeLoader() {
        return new KsNativeLoader();
    }

    public static AdLoader createSplashLoader() {
        return new JdNativeAdLoader();
    }

    public static AdLoader createRewardLoader() {
        return new NativeAdLoader2();
    }

    public static AdLoader createBannerLoader() {
        return new BaiduFeedLoader();
    }

    public static AdLoader createInterstitialLoader() {
        return new CsjFeedLoader();
    }
}
