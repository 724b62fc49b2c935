// Stand-in for the AMPS mediation core (xyz.calretra.amps): the app's listener on a native ad's video.
package xyz.calretra.amps.ad.unified.inter;

import xyz.calretra.amps.ad.unified.AMPSUnifiedNativeAdError;

public interface AMPSUnifiedVideoListener {
    void onVideoReady();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AMPSUnifiedNativeAdError error);
}
