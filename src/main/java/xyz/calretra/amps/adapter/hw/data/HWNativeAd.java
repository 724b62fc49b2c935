package xyz.calretra.amps.adapter.hw.data;

import android.view.View;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.hw.HWNativeAdapter;

/**
 * The HW native ad for AMPS: view, rendering and listener stay with the adapter, which holds the
 * one native ad; the price is fixed when this is made.
 */
public class HWNativeAd implements AMPSNativeAdExpressInfo {

    private HWNativeAdapter adapter;

    private final int ecpm;

    public HWNativeAd(HWNativeAdapter adapter, int ecpm) {
        this.adapter = adapter;
        this.ecpm = ecpm;
    }

    @Override
    public void destroy() {
        adapter = null;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public View getNativeExpressAdView() {
        return adapter != null ? adapter.getAdView() : null;
    }

    @Override
    public void render() {
        if (adapter != null) {
            adapter.onRender();
            adapter.renderView();
        }
    }

    @Override
    public void setAMPSNativeAdExpressListener(AMPSNativeAdExpressListener listener) {
        if (adapter != null) {
            adapter.setAMPSNativeAdExpressListener(listener);
        }
    }
}
