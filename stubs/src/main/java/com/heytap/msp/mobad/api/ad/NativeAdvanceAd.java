// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): self-rendered native ads; one entry a load, titled with the pos id, without images.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceComplianceInfo;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.telrolia.stubs.Placeholder;

import java.util.Collections;
import java.util.List;

public class NativeAdvanceAd {
    private final String posId;
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId) || !MobAdManager.getInstance().isInitialised()) {
                listener.onAdFailed(-1, "no init or empty pos id");
                return;
            }
            listener.onAdSuccess(Collections.singletonList(new AdvanceData()));
        });
    }

    public void destroyAd() {
    }

    private class AdvanceData implements INativeAdvanceData {
        private INativeAdvanceInteractListener interactListener;

        @Override
        public String getTitle() {
            return posId;
        }

        @Override
        public String getDesc() {
            return "";
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return Collections.emptyList();
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return Collections.emptyList();
        }

        @Override
        public INativeAdFile getLogoFile() {
            return () -> "";
        }

        @Override
        public int getCreativeType() {
            return 0;
        }

        @Override
        public String getClickBnText() {
            return "";
        }

        @Override
        public int getECPM() {
            return 0;
        }

        @Override
        public INativeAdvanceComplianceInfo getComplianceInfo() {
            return null;
        }

        @Override
        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews, List<View> creativeViews) {
            View.OnClickListener click = v -> {
                if (interactListener != null) {
                    interactListener.onClick();
                }
            };
            if (clickViews != null) {
                for (View view : clickViews) {
                    view.setOnClickListener(click);
                }
            }
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    Placeholder.post(() -> {
                        if (interactListener != null) {
                            interactListener.onShow();
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener mediaListener) {
        }

        @Override
        public void setInteractListener(INativeAdvanceInteractListener listener) {
            interactListener = listener;
        }

        @Override
        public void release() {
            interactListener = null;
        }
    }
}
