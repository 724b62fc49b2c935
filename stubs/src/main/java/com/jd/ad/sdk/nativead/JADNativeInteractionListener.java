// Stand-in for the JD ad SDK (com.jd.ad.sdk): exposure, click and close of a self-rendered ad.
package com.jd.ad.sdk.nativead;

import android.view.View;

public interface JADNativeInteractionListener {
    void onClick(View view);

    void onExposure();

    void onClose(View view);
}
