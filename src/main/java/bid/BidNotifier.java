package bid;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;

/**
 * Tells Baidu whether its splash ad won the round: the win with the price to settle, the loss
 * with the reason.
 */
public class BidNotifier {
    public static void sendWin(SplashAd ad, int price) {
        if (ad != null) {
            ad.biddingSuccess(String.valueOf(price));
        }
    }

    public static void sendLoss(SplashAd ad, int reason, int winPrice) {
        if (ad != null) {
            ad.biddingFail(String.valueOf(reason));
        }
    }

    public static void notifyWin(ExpressInterstitialAd ad, int price) {
        ad.biddingSuccess(String.valueOf(price));
    }

    public static void notifyLoss(ExpressInterstitialAd ad, int reason, int price) {
        ad.biddingFail(String.valueOf(reason));
    }

    public static void notifyWin(RewardVideoAd ad, int price) {
        ad.biddingSuccess(String.valueOf(price));
    }

    public static void notifyLoss(RewardVideoAd ad, int reason, int price) {
        ad.biddingFail(String.valueOf(reason));
    }
}
