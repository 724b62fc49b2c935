// Stand-in for the JD ad SDK (com.jd.ad.sdk): a template ad; the rendered view is a placeholder.
package com.jd.ad.sdk.splash;

import android.content.Context;
import android.text.TextUtils;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.telrolia.stubs.Placeholder;

public class JADSplash {
    private final Context context;
    private final JADSlot slot;
    private JADExtra extra;

    public JADSplash(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void loadAd(JADSplashListener listener) {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(slot.getSlotID()) || !JADYunSdk.isInitSuccess()) {
                listener.onLoadFailure(-1, "no init or empty slot id");
                return;
            }
            extra = new JADExtra(0);
            listener.onLoadSuccess();
            listener.onRenderSuccess(Placeholder.view(context, slot.getSlotID(), listener::onExposure, listener::onClick, listener::onClose));
        });
    }

    /** Tells the seconds left before the skip, once the ad is loaded. */
    public void setCountDownListener(JADSplashCountDownListener listener) {
        Placeholder.post(() -> listener.onCountdown(slot.getSkipTime()));
    }

    public JADExtra getJADExtra() {
        return extra;
    }

    public void destroy() {
        extra = null;
    }
}
