// Stand-in for the JD ad SDK (com.jd.ad.sdk): the countdown listener of a splash ad (JADSplash).
package com.jd.ad.sdk.splash;

public interface JADSplashCountDownListener {
    void onCountdown(int seconds);
}
