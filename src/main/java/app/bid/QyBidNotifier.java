package app.bid;

import com.mcto.sspsdk.IQyFullScreenAd;
import com.mcto.sspsdk.IQyRewardVideoAd;

import app.permission.AdLog;

/** The win and loss notices of iQiyi ads. The iQiyi SDK takes none, so they are logged. */
public final class QyBidNotifier {
    static final String TAG = "QyBidNotifier";

    private QyBidNotifier() {
    }

    public static void sendWin(IQyFullScreenAd ad, int price) {
        AdLog.d(TAG, "win " + ad + " price=" + price);
    }

    public static void sendLoss(IQyFullScreenAd ad, int reason, int price) {
        AdLog.d(TAG, "loss " + ad + " reason=" + reason + " price=" + price);
    }

    public static void notifyWin(IQyRewardVideoAd ad, int price) {
        AdLog.d(TAG, "win " + ad + " price=" + price);
    }

    public static void notifyLoss(IQyRewardVideoAd ad, int reason, int price) {
        AdLog.d(TAG, "loss " + ad + " reason=" + reason + " price=" + price);
    }
}
