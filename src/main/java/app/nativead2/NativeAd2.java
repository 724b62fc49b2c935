/*
 * Wraps a NativeBidLoader created at construction and forwards each public call to it, so loading
 * and ad state live in the loader. The loader gets the app id from the GaltedorSDK singleton plus
 * the position id, ad count, size and listener. Every forwarding method does nothing when
 * controller is null.
 */
package app.nativead2;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.nativ.NativeAdData;

import java.util.List;

public class NativeAd2 {
    public static final String TAG = GaltedorSDK.logPrefix + "NativeAd";
    public static final int LOAD_FAILED = -2;
    public static final int NO_RESULT = -1;
    public NativeBidLoader controller;

    /**
     * The loader receives count before width and height.
     */
    public NativeAd2(Context context, String id, int width, int height, int count, NativeAdListener2 listener) {
        this.controller = new NativeBidLoader(context, GaltedorSDK.getInstance().getAppId(), id, count, width, height, listener);
    }

    /**
     * Calls the loader's clearAdList; pause, below, calls the loader's loadAd.
     */
    public void resume() {
        if (this.controller != null) {
            this.controller.clearAdList();
        }
    }

    public void pause() {
        if (this.controller != null) {
            this.controller.loadAd();
        }
    }

    /**
     * Each setter from here on passes its argument unchanged to a loader method with a different
     * name, for example setMuted to setAdEnabled; what each one does is decided in the loader.
     */
    public void setMuted(boolean muted) {
        if (this.controller != null) {
            this.controller.setAdEnabled(muted);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        if (this.controller != null) {
            this.controller.setMute(autoPlay);
        }
    }

    public void setUserId(String userId) {
        if (this.controller != null) {
            this.controller.setReqParam(userId);
        }
    }

    public void setClickable(boolean clickable) {
        if (this.controller != null) {
            this.controller.setClickViewState(clickable);
        }
    }

    public void setDownloadConfirm(boolean confirm) {
        if (this.controller != null) {
            this.controller.setAdViewState(confirm);
        }
    }

    public void setLandscape(boolean landscape) {
        if (this.controller != null) {
            this.controller.setNeedCheck(landscape);
        }
    }

    public void setMaxAdCount(int count) {
        if (this.controller != null) {
            this.controller.setInteractionState(count);
        }
    }

    /**
     * Converts the flag to page type 1 when true and 0 when false.
     */
    public void setShakeEnabled(boolean enabled) {
        if (this.controller != null) {
            this.controller.setPageType(enabled ? 1 : 0);
        }
    }

    /**
     * Receives load results as one of three callbacks: an error code, the list of loaded ads, or a
     * no-ad signal.
     */
    public interface NativeAdListener2 {
        void onADError(int code);

        void onADLoaded(List<NativeAdData> list);

        void onNoAD();
    }
}
