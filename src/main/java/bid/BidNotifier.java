package bid;

import com.baidu.mobads.sdk.api.SplashAd;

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
}
