// Stand-in for the Meishu ad SDK (com.meishu.sdk.core): the splash loader; the splash is a placeholder shown in the app's container.
package com.meishu.sdk.core.ad.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.ResultBean;
import com.telrolia.stubs.Placeholder;

public class SplashAdLoader {
    private final MsAdSlot slot;
    private final SplashAdEventListener listener;

    public SplashAdLoader(Context context, MsAdSlot slot, SplashAdEventListener listener, int timeout) {
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            if (!AdSdk.isInitialised() || TextUtils.isEmpty(slot.getPid())) {
                listener.onAdError(new AdErrorInfo(-1, "no init or empty pid"));
                return;
            }
            listener.onAdReady(new ISplashAd() {
                private InteractionListener interaction;

                @Override
                public ResultBean getData() {
                    return new ResultBean();
                }

                @Override
                public void setInteractionListener(InteractionListener listener) {
                    interaction = listener;
                }

                @Override
                public void showAd(ViewGroup container) {
                    container.addView(Placeholder.view(container.getContext(), slot.getPid(), () -> interaction.onAdExposure(), () -> interaction.onAdClicked(), () -> interaction.onAdClosed()));
                }

                @Override
                public void sendWinNotice(int price) {
                }

                @Override
                public void sendLossNotice(int winPrice, int reason) {
                }
            });
        });
    }

    public void destroy() {
    }
}
