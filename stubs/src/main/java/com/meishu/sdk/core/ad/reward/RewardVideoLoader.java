// Stand-in for the Meishu ad SDK (com.meishu.sdk.core): the reward video loader.
package com.meishu.sdk.core.ad.reward;

import android.content.Context;
import android.text.TextUtils;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.telrolia.stubs.Placeholder;

public class RewardVideoLoader {
    private final MsAdSlot slot;
    private final RewardAdEventListener listener;

    public RewardVideoLoader(Context context, MsAdSlot slot, RewardAdEventListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            if (!AdSdk.isInitialised() || TextUtils.isEmpty(slot.getPid())) {
                listener.onAdError(new AdErrorInfo(-1, "no init or empty pid"));
                return;
            }
            RewardVideoAd ad = new RewardVideoAd(slot.getPid(), listener);
            listener.onAdReady(ad);
            listener.onVideoCached(ad);
        });
    }

    public void destroy() {
    }
}
