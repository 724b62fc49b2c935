package xyz.calretra.amps.adapter.oct.data;

import android.view.View;

import com.octopus.ad.NativeAdResponse;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.oct.OCTNativeAdapter;

/**
 * One Octopus express ad for AMPS: its events go to the adapter and to the app's listener; the
 * price is fixed when this is made.
 */
public class OCTNativeAd implements AMPSNativeAdExpressInfo {

    private NativeAdResponse mNativeAdResponse;

    private final OCTNativeAdapter adapter;

    private final int ecpm;

    private AMPSNativeAdExpressListener mAmpsNativeAdExpressListener;

    public OCTNativeAd(NativeAdResponse nativeAdResponse, OCTNativeAdapter adapter, int ecpm) {
        this.mNativeAdResponse = nativeAdResponse;
        this.adapter = adapter;
        this.ecpm = ecpm;
    }

    @Override
    public void destroy() {
        mNativeAdResponse = null;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public View getNativeExpressAdView() {
        return mNativeAdResponse != null ? mNativeAdResponse.getExpressView() : null;
    }

    @Override
    public void render() {
        if (mNativeAdResponse == null) {
            return;
        }
        adapter.onRender();
        mNativeAdResponse.setInteractionListener(new NativeAdResponse.InteractionListener() {
            @Override
            public void onAdShown() {
                adapter.onAdShow();
                if (mAmpsNativeAdExpressListener != null) {
                    mAmpsNativeAdExpressListener.onAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                adapter.onAdClicked();
                if (mAmpsNativeAdExpressListener != null) {
                    mAmpsNativeAdExpressListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                adapter.onAdDismiss();
                if (mAmpsNativeAdExpressListener != null) {
                    mAmpsNativeAdExpressListener.onAdClosed(getNativeExpressAdView());
                }
            }

            @Override
            public void onRenderSuccess(View view) {
                adapter.onRenderSuccess();
                if (mAmpsNativeAdExpressListener != null) {
                    mAmpsNativeAdExpressListener.onRenderSuccess(view, 0, 0);
                }
            }
        });
        mNativeAdResponse.render();
    }

    @Override
    public void setAMPSNativeAdExpressListener(AMPSNativeAdExpressListener listener) {
        mAmpsNativeAdExpressListener = listener;
    }
}
