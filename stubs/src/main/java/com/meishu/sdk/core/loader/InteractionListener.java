// Stand-in for the Meishu ad SDK (com.meishu.sdk.core): exposure, click and close of an ad.
package com.meishu.sdk.core.loader;

public interface InteractionListener {
    void onAdExposure();

    void onAdClicked();

    void onAdClosed();
}
