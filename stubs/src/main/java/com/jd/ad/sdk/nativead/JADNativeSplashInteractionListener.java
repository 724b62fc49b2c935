// Stand-in for the JD ad SDK (com.jd.ad.sdk): the self-rendered splash's listener, with its countdown.
package com.jd.ad.sdk.nativead;

public interface JADNativeSplashInteractionListener extends JADNativeInteractionListener {
    void onCountdown(int countDown);
}
