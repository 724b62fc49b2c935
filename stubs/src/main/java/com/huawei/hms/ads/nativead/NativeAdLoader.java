// Stand-in for the Huawei ads SDK (com.huawei.hms.ads): the native ad loader.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.telrolia.stubs.Placeholder;

public class NativeAdLoader {
    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdParam adParam) {
        Placeholder.post(() -> {
            if (!HwAds.isInitialised() || TextUtils.isEmpty(builder.slotId)) {
                builder.adListener.onAdFailed(-1);
                return;
            }
            NativeAd nativeAd = new NativeAd(builder.slotId, builder.adListener);
            builder.loadedListener.onNativeAdLoaded(nativeAd);
            builder.adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final String slotId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String slotId) {
            this.slotId = slotId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
