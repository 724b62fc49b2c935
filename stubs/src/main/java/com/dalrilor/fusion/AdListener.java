// Stand-in for the fusion mediation ad SDK's splash callback (com.dalrilor.fusion.AdListener).
package com.dalrilor.fusion;

public abstract class AdListener {

    public abstract void onAdLoaded();

    public abstract void onAdFailedToLoad(int errorCode);

    public abstract void onAdShown();

    public abstract void onAdClicked();

    public abstract void onAdTick(long millisUntilFinished);

    public abstract void onAdClosed();
}
