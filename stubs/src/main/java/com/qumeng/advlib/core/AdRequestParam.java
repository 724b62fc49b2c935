// Stand-in for the Qumeng ad SDK (com.qumeng.advlib): an ad request.
package com.qumeng.advlib.core;

import android.os.Bundle;

public class AdRequestParam {
    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);

        void onAdFailed(String message);
    }

    final String adslotID;
    final ADLoadListener listener;

    private AdRequestParam(Builder builder) {
        adslotID = builder.adslotID;
        listener = builder.listener;
    }

    public String getAdslotID() {
        return adslotID;
    }

    public ADLoadListener getAdLoadListener() {
        return listener;
    }

    public static class Builder {
        private String adslotID;
        private ADLoadListener listener;

        public Builder adslotID(String adslotID) {
            this.adslotID = adslotID;
            return this;
        }

        public Builder adType(int adType) {
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder extraBundle(Bundle bundle) {
            return this;
        }

        public AdRequestParam build() {
            return new AdRequestParam(this);
        }
    }
}
