package g5;

import com.mcto.sspsdk.IQyNativeAd;

import app.permission.AdLog;

/**
 * The round's result for an iQiyi native ad. The iQiyi SDK takes no bid notice, so the result is
 * only logged.
 */
public class BidResultReporter {
    private static final String TAG = "galtedor_QyNAI";

    public static void report(IQyNativeAd ad, int code, int price) {
        AdLog.d(TAG, "qy bid result code=" + code + " price=" + price);
    }
}
