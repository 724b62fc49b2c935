package xyz.calretra.amps.adapter.mimo.data;

import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.mimo.MimoNativeAdapter;
import xyz.calretra.amps.common.AMPSError;

/**
 * One Mimo template ad for AMPS: render shows the template in its own container, which the app
 * takes as the express view; the price is fixed when this is made.
 */
public class MimoNativeAd implements AMPSNativeAdExpressInfo {

    private TemplateAd mTemplateAd;

    private MimoNativeAdapter adapter;

    private final int ecpm;

    private FrameLayout mContainer;

    private AMPSNativeAdExpressListener mAmpsNativeAdExpressListener;

    public MimoNativeAd(TemplateAd templateAd, MimoNativeAdapter adapter, int ecpm) {
        this.mTemplateAd = templateAd;
        this.adapter = adapter;
        this.ecpm = ecpm;
        this.mContainer = new FrameLayout(adapter.mContext);
    }

    @Override
    public void destroy() {
        mTemplateAd = null;
        mContainer = null;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public View getNativeExpressAdView() {
        return mContainer;
    }

    @Override
    public void render() {
        if (mTemplateAd == null || mContainer == null) {
            return;
        }
        adapter.onRender();
        final boolean[] renderFailed = {false};
        mTemplateAd.show(mContainer, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                adapter.onAdShow();
                if (mAmpsNativeAdExpressListener != null) {
                    mAmpsNativeAdExpressListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                adapter.onAdClicked();
                if (mAmpsNativeAdExpressListener != null) {
                    mAmpsNativeAdExpressListener.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                adapter.onAdDismiss();
                if (mAmpsNativeAdExpressListener != null) {
                    mAmpsNativeAdExpressListener.onAdClosed(mContainer);
                }
            }

            @Override
            public void onAdRenderFailed(int code, String message) {
                renderFailed[0] = true;
                adapter.onRenderFail(new AMPSError(String.valueOf(code), message));
                if (mAmpsNativeAdExpressListener != null) {
                    mAmpsNativeAdExpressListener.onRenderFail(mContainer, message, code);
                }
            }
        });
        // The SDK has no render success callback: a show that hasn't failed has rendered.
        if (renderFailed[0]) {
            return;
        }
        adapter.onRenderSuccess();
        if (mAmpsNativeAdExpressListener != null) {
            mAmpsNativeAdExpressListener.onRenderSuccess(mContainer, 0, 0);
        }
    }

    @Override
    public void setAMPSNativeAdExpressListener(AMPSNativeAdExpressListener listener) {
        mAmpsNativeAdExpressListener = listener;
    }
}
