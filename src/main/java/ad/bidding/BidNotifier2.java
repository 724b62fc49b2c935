package ad.bidding;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Tells GDT whether its splash ad won the round: the win with the price to settle, the loss with
 * the reason and the winning price.
 */
public class BidNotifier2 {
    public static void sendWin(SplashAD ad, int price) {
        if (ad != null) {
            ad.sendWinNotification(price);
        }
    }

    public static void sendLoss(SplashAD ad, int reason, int winPrice) {
        if (ad != null) {
            ad.sendLossNotification(winPrice, reason, "");
        }
    }

    public static void notifyWin(UnifiedInterstitialAD ad, int price) {
        ad.sendWinNotification(price);
    }

    public static void notifyLoss(UnifiedInterstitialAD ad, int reason, int winPrice) {
        ad.sendLossNotification(winPrice, reason, "");
    }

    public static void sendWin(RewardVideoAD ad, int price) {
        ad.sendWinNotification(price);
    }

    public static void sendLoss(RewardVideoAD ad, int reason, int winPrice) {
        ad.sendLossNotification(winPrice, reason, "");
    }
}
