package com.galtedor.adsdk.nativ;

import android.content.Context;

import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.base.BaseAdData;

import app.nativead2.CallbackHolder;

/**
 * One native ad as the caller gets it from the bidding round: the creative (BaseAdData), the
 * source it came from and what the round's reports carry.
 */
public class NativeAdData extends BaseAdData {
    /** The source (network or API) that loaded this ad. */
    public AdInfo adSource;
    /** The config's trace_report switch, the first value of every round report. */
    public int backupBucket;
    /** The source's id in the config. */
    public int placementId;
    /** The source's name in the config. */
    public String bucket;
    /** This ad's own id, made when it was loaded. */
    public String requestId;
    public CallbackHolder callbackHolder;
    /** The ad's price in cents, as its source loaded it. */
    public int ecpm;
    /** The price this ad bid in the round, in cents. */
    public int bidPrice;
    /** Set when the ad lost the round: it is not handed to the caller. */
    public boolean bidFailed;

    public NativeAdData(Context context, AdInfo adSource) {
        super(context);
        this.adSource = adSource;
    }

    public int getPrice() {
        return ecpm;
    }

    public int getEcpm() {
        return ecpm;
    }

    public int getBidPrice() {
        return bidPrice;
    }

    public void markBidFail() {
        bidFailed = true;
    }
}
