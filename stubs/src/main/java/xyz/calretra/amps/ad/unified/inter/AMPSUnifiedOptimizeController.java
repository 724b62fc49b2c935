// Stand-in for the AMPS mediation core (xyz.calretra.amps): the shake and slide views a network may offer.
package xyz.calretra.amps.ad.unified.inter;

import android.view.View;

public interface AMPSUnifiedOptimizeController {
    View getOptimizeShakeView(int width, int height);

    View getOptimizeSlideView(int width, int height, int radius);
}
