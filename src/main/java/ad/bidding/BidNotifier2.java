package ad.bidding;

import com.qq.e.ads.splash.SplashAD;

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
}
