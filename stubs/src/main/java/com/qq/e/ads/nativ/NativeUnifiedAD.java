// Stand-in for the GDT ad SDK (com.qq.e): loads self-rendered ads (image ads titled with the pos id, no price of their own) and answers on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.telrolia.stubs.Placeholder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(int count) {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "empty pos id"));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new Data(posId));
            }
            listener.onADLoaded(ads);
        });
    }

    private static class Data implements NativeUnifiedADData {
        private final String posId;
        private NativeADEventListener eventListener;

        Data(String posId) {
            this.posId = posId;
        }

        public String getTitle() {
            return posId;
        }

        public String getDesc() {
            return "";
        }

        public String getImgUrl() {
            return "";
        }

        public String getIconUrl() {
            return "";
        }

        public int getAdPatternType() {
            return 4;
        }

        public int getPictureWidth() {
            return 0;
        }

        public int getPictureHeight() {
            return 0;
        }

        public int getVideoDuration() {
            return 0;
        }

        public boolean isAppAd() {
            return false;
        }

        public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
            return null;
        }

        public int getECPM() {
            return 0;
        }

        public int getAppStatus() {
            return 0;
        }

        public int getProgress() {
            return 0;
        }

        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews, List<View> customClickViews) {
            // the ad's views and the caller's own click views (its action button) both click
            for (List<View> views : Arrays.asList(clickViews, customClickViews)) {
                if (views != null) {
                    for (View view : views) {
                        view.setOnClickListener(v -> {
                            if (eventListener != null) {
                                eventListener.onADClicked();
                            }
                        });
                    }
                }
            }
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    Placeholder.post(() -> {
                        if (eventListener != null) {
                            eventListener.onADExposed();
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        }

        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        }

        public void pauseAppDownload() {
        }

        public void resume() {
        }

        public void sendWinNotification(int price) {
        }

        public void sendLossNotification(int price, int reason, String winnerId) {
        }

        public void destroy() {
            eventListener = null;
        }
    }
}
