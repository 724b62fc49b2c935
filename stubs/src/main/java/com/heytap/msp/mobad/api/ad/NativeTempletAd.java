// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): template native ads; one placeholder view a load.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;
import com.telrolia.stubs.Placeholder;

import java.util.Collections;

public class NativeTempletAd {
    private final Context context;
    private final String posId;
    private final INativeTempletAdListener listener;

    public NativeTempletAd(Context context, String posId, NativeAdSize size, INativeTempletAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId) || !MobAdManager.getInstance().isInitialised()) {
                listener.onAdFailed(new NativeAdError(-1, "no init or empty pos id"));
                return;
            }
            listener.onAdSuccess(Collections.singletonList(new TempletAdView()));
        });
    }

    public void destroyAd() {
    }

    private class TempletAdView implements INativeTempletAdView {
        private View view = Placeholder.view(context, posId, () -> listener.onAdShow(this), () -> listener.onAdClick(this), () -> listener.onAdClose(this));

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public int getECPM() {
            return 0;
        }

        @Override
        public void render() {
            Placeholder.post(() -> listener.onRenderSuccess(this));
        }

        @Override
        public void destroy() {
            view = null;
        }
    }
}
