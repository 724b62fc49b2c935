package ad.bid;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/** The win and loss notices of GDT ads, through the SDK's bidding calls. */
public final class BidNotifier2 {

    private BidNotifier2() {
    }

    public static void notifyWin(UnifiedInterstitialAD ad, int price) {
        ad.sendWinNotification(price);
    }

    public static void notifyLoss(UnifiedInterstitialAD ad, int reason, int price) {
        ad.sendLossNotification(price, reason, null);
    }

    public static void sendWin(RewardVideoAD ad, int price) {
        ad.sendWinNotification(price);
    }

    public static void sendLoss(RewardVideoAD ad, int reason, int price) {
        ad.sendLossNotification(price, reason, null);
    }
}
