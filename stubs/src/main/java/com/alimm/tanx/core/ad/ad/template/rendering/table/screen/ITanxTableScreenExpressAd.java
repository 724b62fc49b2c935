// Stand-in for the Tanx ad SDK (com.alimm.tanx): a loaded table-screen (interstitial) ad. Listener letters: a clicked, b closed, c shown fully, d exposed, e error.
package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.table.screen.model.TableScreenParam;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;

public interface ITanxTableScreenExpressAd extends ITanxAd {
    void setOnTableScreenAdListener(OnTableScreenAdListener listener);

    void showAd(Activity activity, TableScreenParam param);

    interface OnTableScreenAdListener {
        void a(TanxAdView view, ITanxAd ad);

        void b();

        void c();

        void d(ITanxAd ad);

        void e(TanxError error);
    }
}
