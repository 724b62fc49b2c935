// Stand-in for the Meishu ad SDK (com.meishu.sdk.core): a loaded splash.
package com.meishu.sdk.core.ad.splash;

import android.view.ViewGroup;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.s2s.ISBidding;
import com.meishu.sdk.core.utils.ResultBean;

public interface ISplashAd extends ISBidding {
    ResultBean getData();

    void setInteractionListener(InteractionListener listener);

    void showAd(ViewGroup container);
}
