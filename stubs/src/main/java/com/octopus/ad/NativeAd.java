// Stand-in for the Octopus ad SDK (com.octopus.ad): a native (express) ad loader.
package com.octopus.ad;

import android.content.Context;

public class NativeAd extends AdBase {
    private final Context context;
    private final NativeAdListener listener;

    public NativeAd(Context context, String adId, NativeAdListener listener) {
        super(adId);
        this.context = context;
        this.listener = listener;
    }

    public void loadAd() {
        answer(() -> listener.onAdLoaded(new NativeAdResponse(context, adId)), () -> listener.onAdFailed(-1));
    }
}
