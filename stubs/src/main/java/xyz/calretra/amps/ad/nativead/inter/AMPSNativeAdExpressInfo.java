// Stand-in for the AMPS mediation core (xyz.calretra.amps): one native express ad as the app sees it.
package xyz.calretra.amps.ad.nativead.inter;

import android.view.View;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;

public interface AMPSNativeAdExpressInfo {

    void destroy();

    int getECPM();

    View getNativeExpressAdView();

    void render();

    void setAMPSNativeAdExpressListener(AMPSNativeAdExpressListener listener);
}
