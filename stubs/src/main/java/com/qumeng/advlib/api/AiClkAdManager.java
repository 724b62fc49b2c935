// Stand-in for the Qumeng ad SDK (com.qumeng.advlib): the SDK entry and its request channel; the ad is titled with the slot id, without images, price 0.
package com.qumeng.advlib.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.AppInformation;
import com.qumeng.advlib.core.IAppDownloadListener;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.qumeng.advlib.core.QMConfig;
import com.telrolia.stubs.Placeholder;

import java.util.Collections;
import java.util.List;

public class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();
    private boolean initialised;

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return "0";
    }

    public void setPersonalRecommend(boolean personalRecommend) {
    }

    public void setTwistSwitch(boolean on) {
    }

    public void init(QMConfig config) {
        initialised = config != null && config.getContext() != null;
    }

    public IMultiAdRequest createAdRequest() {
        return param -> Placeholder.post(() -> {
            if (!initialised || TextUtils.isEmpty(param.getAdslotID())) {
                param.getAdLoadListener().onAdFailed("no init or empty slot id");
                return;
            }
            param.getAdLoadListener().onADLoaded(new AdObject(param.getAdslotID()));
        });
    }

    private static class AdObject implements IMultiAdObject {
        private final String slotId;

        AdObject(String slotId) {
            this.slotId = slotId;
        }

        @Override
        public int getECPM() {
            return 0;
        }

        @Override
        public String getTitle() {
            return slotId;
        }

        @Override
        public String getDesc() {
            return "";
        }

        @Override
        public String getAppLogoUrl() {
            return null;
        }

        @Override
        public List<String> getImageUrls() {
            return Collections.emptyList();
        }

        @Override
        public int getMaterialType() {
            return 0;
        }

        @Override
        public String getQMLogo() {
            return null;
        }

        @Override
        public String getAppName() {
            return null;
        }

        @Override
        public String getAppPackageName() {
            return null;
        }

        @Override
        public AppInformation getAppInformation() {
            return null;
        }

        @Override
        public View getVideoView(Context context) {
            return null;
        }

        @Override
        public void setDownloadListener(IAppDownloadListener listener) {
        }

        @Override
        public void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener) {
            if (clickViews != null) {
                for (View view : clickViews) {
                    view.setOnClickListener(v -> listener.onAdClick());
                }
            }
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    Placeholder.post(listener::onADExposed);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public void winNotice(int price) {
        }

        @Override
        public void lossNotice(int price, int reason) {
        }

        @Override
        public void destroy() {
        }
    }
}
