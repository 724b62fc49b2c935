/*
 * Wraps an OPPO native template ad view so the AMPS layer can treat it as an express native ad,
 * along with the bid price it was created with. Rendering drives the template view and then
 * reports render events to the owning adapter and to the listener. Only a listener set before
 * render is called receives render success from it.
 */
package xyz.calretra.amps.adapter.oppo.data;

import android.view.View;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.oppo.OPPONativeAdapter;

public class OPPONativeAd implements AMPSNativeAdExpressInfo {
    public INativeTempletAdView mINativeTempletAdView;

    public OPPONativeAdapter adapter;

    private int ecpm;

    private AMPSNativeAdExpressListener mAmpsNativeAdExpressListener = null;

    public OPPONativeAd(INativeTempletAdView adView, OPPONativeAdapter adapter, int ecpm) {
        this.mINativeTempletAdView = adView;
        this.adapter = adapter;
        this.ecpm = ecpm;
    }

    @Override
    public void destroy() {
        // Only the reference is dropped; after this, getNativeExpressAdView returns null.
        mINativeTempletAdView = null;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public View getNativeExpressAdView() {
        if (mINativeTempletAdView != null)
            return mINativeTempletAdView.getAdView();
        return null;
    }

    @Override
    public void render() {

        mINativeTempletAdView.render();

        // Render and render success are signalled back to back as soon as render() returns,
        // without waiting for any SDK callback.
        if (adapter != null) {
            adapter.onRender();
            adapter.onRenderSuccess();
        }

        // Width and height are reported as 0 rather than measured.
        if (mAmpsNativeAdExpressListener != null)
            mAmpsNativeAdExpressListener.onRenderSuccess(getNativeExpressAdView(), 0, 0);
    }

    @Override
    public void setAMPSNativeAdExpressListener(AMPSNativeAdExpressListener listener) {
        mAmpsNativeAdExpressListener = listener;
        // The adapter receives the listener paired with the current template view, so after
        // destroy it is handed a null view.
        if (adapter != null)
            adapter.setAMPSNativeAdExpressListener(mINativeTempletAdView, listener);
    }

}
