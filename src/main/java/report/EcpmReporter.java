package report;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Tells GDT whether its self-rendered ad won the round: the win with the price to settle, the
 * loss with the reason and the winning price.
 */
public class EcpmReporter {
    public static void sendWinNotification(NativeUnifiedADData ad, int price) {
        if (ad != null) {
            ad.sendWinNotification(price);
        }
    }

    public static void sendLossNotification(NativeUnifiedADData ad, int reason, int winPrice) {
        if (ad != null) {
            ad.sendLossNotification(winPrice, reason, "");
        }
    }
}
