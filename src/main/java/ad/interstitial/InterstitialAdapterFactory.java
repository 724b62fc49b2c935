/*
 * Static factory methods that each return a new instance of one InterstitialAdapter
 * implementation, so callers choose an ad source without naming its class. No instance is cached
 * or shared between calls.
 */
package ad.interstitial;

public class InterstitialAdapterFactory {
    public static InterstitialAdapter createBiddingAdapter() {
        return new BiddingInterstitialAd();
    }

    public static InterstitialAdapter createFullScreenVideoAdapter() {
        return new FullScreenVideoAdapter();
    }

    public static InterstitialAdapter createGdtAdapter() {
        return new GdtInterstitialAd();
    }

    public static InterstitialAdapter createKsAdapter() {
        return new KsInterstitialAdapter();
    }

    public static InterstitialAdapter createQyAdapter() {
        return new QyInterstitialAd();
    }

    public static InterstitialAdapter createTanxAdapter() {
        return new TanxInterstitialAd();
    }
}
