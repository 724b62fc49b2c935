// Stand-in for the JD ad SDK (com.jd.ad.sdk): an interstitial ad shown as a full-screen placeholder.
package com.jd.ad.sdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.telrolia.stubs.Placeholder;

public class JADInterstitial {
    private final Context context;
    private final JADSlot slot;
    private JADInterstitialListener listener;
    private JADExtra extra;

    public JADInterstitial(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void loadAd(JADInterstitialListener listener) {
        this.listener = listener;
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(slot.getSlotID()) || !JADYunSdk.isInitSuccess()) {
                listener.onLoadFailure(-1, "no init or empty slot id");
                return;
            }
            extra = new JADExtra(0);
            listener.onLoadSuccess();
            listener.onRenderSuccess(null);
        });
    }

    public JADExtra getExtra() {
        return extra;
    }

    public void showAd(Activity activity) {
        Placeholder.showFullScreen(activity, slot.getSlotID(), listener::onExposure, listener::onClick, listener::onClose);
    }

    public void destroy() {
        extra = null;
    }
}
