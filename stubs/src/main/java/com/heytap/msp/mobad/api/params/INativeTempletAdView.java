// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): one template native ad.
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeTempletAdView {
    View getAdView();

    int getECPM();

    void render();

    void destroy();
}
