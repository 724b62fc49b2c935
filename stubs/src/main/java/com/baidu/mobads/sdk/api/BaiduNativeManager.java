// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): loads feed ads (image ads titled with the ad place id, no price of their own) and answers on the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.telrolia.stubs.Placeholder;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final String adPlaceId;
    private String appSid;

    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideo) {
        this.adPlaceId = adPlaceId;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(adPlaceId) || TextUtils.isEmpty(appSid)) {
                listener.onNativeFail(-1, "no app sid or empty ad place id", null);
                return;
            }
            listener.onNativeLoad(Collections.singletonList(new Response(adPlaceId)));
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message, NativeResponse response);

        void onNoAd(int code, String message, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    private static class Response implements NativeResponse {
        private final String adPlaceId;

        Response(String adPlaceId) {
            this.adPlaceId = adPlaceId;
        }

        public String getTitle() {
            return adPlaceId;
        }

        public String getDesc() {
            return "";
        }

        public String getIconUrl() {
            return "";
        }

        public String getImageUrl() {
            return "";
        }

        public int getMainPicWidth() {
            return 0;
        }

        public int getMainPicHeight() {
            return 0;
        }

        public MaterialType getMaterialType() {
            return MaterialType.NORMAL;
        }

        public int getDuration() {
            return 0;
        }

        public int getAdActionType() {
            return 1;
        }

        public String getActButtonString() {
            return "";
        }

        public String getBrandName() {
            return "";
        }

        public String getPublisher() {
            return "";
        }

        public String getAppVersion() {
            return "";
        }

        public long getAppSize() {
            return 0;
        }

        public String getAppPermissionLink() {
            return "";
        }

        public String getAppPrivacyLink() {
            return "";
        }

        public String getAppFunctionLink() {
            return "";
        }

        /** No price: the stand-in's ads carry none. */
        public String getECPMLevel() {
            return "";
        }

        public int getDownloadStatus() {
            return -1;
        }

        public void registerViewForInteraction(View container, List<View> impressionViews, List<View> clickViews, AdInteractionListener listener) {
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

        public void biddingSuccess(String secondPrice) {
        }

        public void biddingFail(String reason) {
        }
    }
}
