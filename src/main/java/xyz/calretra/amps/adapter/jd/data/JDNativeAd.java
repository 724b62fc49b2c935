package xyz.calretra.amps.adapter.jd.data;

import android.view.View;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.jd.JDNativeAdapter;

/**
 * The JD feed view for AMPS: view, rendering and listener stay with the adapter, which holds the
 * one feed ad; the price is fixed when this is made.
 */
public class JDNativeAd implements AMPSNativeAdExpressInfo {

    private JDNativeAdapter adapter;

    private final int ecpm;

    public JDNativeAd(JDNativeAdapter adapter, int ecpm) {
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
