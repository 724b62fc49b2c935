// Stand-in for the Octopus ad SDK (com.octopus.ad): the load answer of a native ad.
package com.octopus.ad;

public interface NativeAdListener {
    void onAdLoaded(NativeAdResponse response);

    void onAdFailed(int code);
}
