// Stand-in for the Tanx ad SDK (com.alimm.tanx): the container a feed ad is bound to.
package com.alimm.tanx.core.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

public class TanxAdView extends FrameLayout {
    public TanxAdView(Context context) {
        super(context);
    }
}
