package report;

import com.baidu.mobads.sdk.api.NativeResponse;

/**
 * Tells Baidu whether its feed ad won the round: the win with the price to settle, the loss with
 * the reason.
 */
public class BaiduReporter {
    public static void sendWinNotification(NativeResponse ad, int price) {
        if (ad != null) {
            ad.biddingSuccess(String.valueOf(price));
        }
    }

    public static void sendLossNotification(NativeResponse ad, int reason, int winPrice) {
        if (ad != null) {
            ad.biddingFail(String.valueOf(reason));
        }
    }
}
