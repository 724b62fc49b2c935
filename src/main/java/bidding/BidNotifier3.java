package bidding;

import com.mcto.sspsdk.IQySplash;

import app.permission.AdLog;

/**
 * The round's result for an iQiyi splash ad. The iQiyi SDK takes no bid notice, so the result is
 * only logged.
 */
public class BidNotifier3 {
    private static final String TAG = "galtedor_QySPI";

    public static void notifyWin(IQySplash ad, int price) {
        AdLog.d(TAG, "qy win price=" + price);
    }

    public static void notifyLoss(IQySplash ad, int reason) {
        AdLog.d(TAG, "qy loss reason=" + reason);
    }
}
