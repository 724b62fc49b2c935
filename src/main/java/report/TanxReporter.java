package report;

import android.content.Context;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;

import java.util.Collections;

import app.permission.AdLog;

/**
 * Tells Tanx whether its feed ad won the round, with the price: the result goes on the ad's
 * bidding info and back to the SDK.
 */
public class TanxReporter {
    private static final String TAG = "galtedor_TanxNAI";

    public static void sendWinNotification(Context context, ITanxFeedAd ad, int price) {
        send(context, ad, true, price);
    }

    public static void sendLossNotification(Context context, ITanxFeedAd ad, int reason, int winPrice) {
        send(context, ad, false, winPrice);
    }

    private static void send(Context context, ITanxFeedAd ad, boolean win, int price) {
        if (ad == null || ad.getBiddingInfo() == null) {
            return;
        }
        TanxBiddingInfo biddingInfo = ad.getBiddingInfo();
        biddingInfo.setBidResult(win);
        biddingInfo.setWinPrice(price);
        ad.setBiddingResult(biddingInfo);
        TanxCoreSdk.getSDKManager().createRequestLoader(context).biddingResult(Collections.singletonList(ad),
                result -> AdLog.d(TAG, "tanx bidding result win=" + win + " sent=" + (result != null && !result.isEmpty())));
    }
}
