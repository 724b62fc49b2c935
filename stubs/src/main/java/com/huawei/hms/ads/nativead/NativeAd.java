// Stand-in for the Huawei ads SDK (com.huawei.hms.ads): a loaded native ad: a large-image creative titled with the slot id, without images; its events go to the loader's AdListener.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.telrolia.stubs.Placeholder;

import java.util.Map;

public class NativeAd {

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String title;
    final AdListener adListener;
    DislikeAdListener dislikeAdListener;

    NativeAd(String title, AdListener adListener) {
        this.title = title;
        this.adListener = adListener;
    }

    public String getTitle() {
        return title;
    }

    public String getCallToAction() {
        return "";
    }

    public int getCreativeType() {
        return 2;
    }

    public BiddingInfo getBiddingInfo() {
        return new BiddingInfo();
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
        dislikeAdListener = listener;
    }

    public void sendBiddingSuccess(Map<String, Object> info, ReportUrlListener listener) {
        Placeholder.post(listener::reportSuccess);
    }

    public void sendBiddingFailed(Map<String, Object> info, ReportUrlListener listener) {
        Placeholder.post(listener::reportSuccess);
    }

    public void destroy() {
        dislikeAdListener = null;
    }
}
