// Stand-in for the AMPS mediation core (xyz.calretra.amps): the app's listener on one native express ad.
package xyz.calretra.amps.ad.nativead.adapter;

import android.view.View;

public interface AMPSNativeAdExpressListener {

    void onAdClicked();

    void onAdShow();

    void onAdClosed(View view);

    void onRenderSuccess(View view, float width, float height);

    void onRenderFail(View view, String message, int code);
}
