package bid;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;

/** The win and loss notices of Baidu ads, through the SDK's bidding calls. */
public final class BidNotifier {

    private BidNotifier() {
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
