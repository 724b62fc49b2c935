/*
 * Creates splash adapters for each supported ad source. Each call returns a new instance typed as
 * SplashAdapter, so callers pick a source without referencing its concrete class.
 */
package ad.splash;

/**
 * 开屏广告生产工厂
 */
public class SplashAdapterFactory {
    public static SplashAdapter newBaiduAdapter() { return new BaiduSplashAdapter();}
    public static SplashAdapter newCsjAdapter() { return new CsjSplashAdapter();}
    public static SplashAdapter newGdtAdapter() {return new GdtSplashAdapter();}
    public static SplashAdapter newJdAdapter() {return new JdSplashAd();}
    public static SplashAdapter newQyAdapter() {return new QySplashAd();}
    public static SplashAdapter newTanxAdapter() {return new TanxSplashAd();}
    public static SplashAdapter newKsAdapter() {return new KsSplashAdapter();}
}
