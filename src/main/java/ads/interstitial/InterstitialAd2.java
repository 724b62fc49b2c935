/*
 * Wraps an InterstitialAd3 instance behind a public interstitial API that also takes part in
 * bidding through MhIBidding. The constructor builds the delegate with the app id read from the
 * SDK singleton, and every other method forwards to that delegate after a null check. Once
 * destroy() clears the delegate, each call does nothing or returns a fixed fallback: -1 for the
 * price, 0 for progress, false for readiness, or defaults from ResourceUtils.
 */
package ads.interstitial;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.bid.MhIBidding;
import com.galtedor.adsdk.comm.ResourceUtils;

public class InterstitialAd2 implements MhIBidding {
    /**
     * Tag string made by appending to the SDK's log prefix.
     */
    public static final String adTypeName = GaltedorSDK.logPrefix + "interstitial";
    /**
     * Set by the constructor and cleared only by destroy(); every method treats null as the
     * destroyed state.
     */
    public InterstitialAd3 delegate;

    /**
     * The app id is read from GaltedorSDK.getInstance() once, at construction.
     */
    public InterstitialAd2(Context context, String adSlotId) {
        delegate = new InterstitialAd3(context, GaltedorSDK.getInstance().getAppId(), adSlotId);
    }

    public void resume() {
        if (delegate != null) {
            delegate.dismissDialog();
        }
    }

    /**
     * Destroys the delegate before dropping it, so a second call finds null and does nothing.
     */
    public void destroy() {
        if (delegate != null) {
            delegate.destroy();
        }
        delegate = null;
    }

    /**
     * Yields -1 after destroy() instead of a price from the delegate.
     */
    public int getBidPrice() {
        if (delegate != null) {
            return delegate.getAdPrice();
        }
        return -1;
    }

    @DrawableRes
    public int getIconRes() {
        if (delegate != null) {
            return delegate.getIconRes();
        }
        return ResourceUtils.getDefaultIconRes();
    }

    public int getAdWidth() {
        if (delegate != null) {
            return delegate.getBannerRes();
        }
        return ResourceUtils.getDefaultBannerRes();
    }

    public String getAdId() {
        if (delegate != null) {
            return delegate.getActionText();
        }
        return ResourceUtils.getDefaultActionText();
    }

    public int getProgress() {
        if (delegate != null) {
            return delegate.getEcpmLevel();
        }
        return 0;
    }

    public boolean isReady() {
        if (delegate != null) {
            return delegate.isCurrentAdAvailable();
        }
        return false;
    }

    /**
     * Requests an ad with the argument 1; refresh() below makes the identical call.
     */
    public void loadAd() {
        if (delegate != null) {
            delegate.loadAd(1);
        }
    }

    public void show() {
        if (delegate != null) {
            delegate.showAd();
        }
    }

    public void setListener(AdListener2 listener) {
        if (delegate != null) {
            delegate.setListener(listener);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        if (delegate != null) {
            delegate.setMuted(autoPlay);
        }
    }

    public void setVideoMuted(boolean muted) {
        if (delegate != null) {
            delegate.setCloseOnBack(muted);
        }
    }

    public void setSkippable(boolean skippable) {
        if (delegate != null) {
            delegate.setPreferDownload(skippable);
        }
    }

    public void setFullScreen(boolean fullscreen) {
        if (delegate != null) {
            delegate.setExposeFlag(fullscreen);
        }
    }

    public void setOrientation(int orientation) {
        if (delegate != null) {
            delegate.setShakeState(orientation);
        }
    }

    /**
     * The flag becomes 1 for landscape and 0 otherwise before it reaches setClickState.
     */
    public void setLandscapeMode(boolean isLandscape) {
        if (delegate != null) {
            int mode = isLandscape ? 1 : 0;
            delegate.setClickState(mode);
        }
    }

    public void refresh() {
        if (delegate != null) {
            delegate.loadAd(1);
        }
    }

    /**
     * Win and loss notices from the bidding side reach the delegate only while it exists; after
     * destroy() they are dropped.
     */
    @Override
    public void sendLossNotification(int price, int type) {
        if (delegate != null) {
            delegate.sendLossNotification(price, type);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (delegate != null) {
            delegate.sendWinNotification(price);
        }
    }

    /**
     * Callbacks the app registers through setListener; a registration made after destroy() is
     * ignored.
     */
    public interface AdListener2 {
        /**
         * 广告内容准备就绪
         */
        void onADReceive();

        /**
         * 广告展示
         */
        void onADExposed();

        /**
         * 广告点击
         */
        void onADClicked();

        void onNoAD();

        /**
         * 广告异常
         */
        void onADError(int code);

        /**
         * 广告关闭
         */
        void onAdClosed();
    }
}
