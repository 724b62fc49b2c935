// Stand-in for the JD ad SDK (com.jd.ad.sdk): a self-rendered ad: one material titled with the slot id, without images; the app's views are bound with registerNativeView.
package com.jd.ad.sdk.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.telrolia.stubs.Placeholder;

import java.util.Collections;
import java.util.List;

public class JADNative {
    private final JADSlot slot;
    private List<JADMaterialData> dataList;
    private JADExtra extra;

    public JADNative(JADSlot slot) {
        this.slot = slot;
    }

    public void loadAd(JADNativeLoadListener listener) {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(slot.getSlotID()) || !JADYunSdk.isInitSuccess()) {
                listener.onLoadFailure(-1, "no init or empty slot id");
                return;
            }
            dataList = Collections.<JADMaterialData>singletonList(new Material());
            extra = new JADExtra(0);
            listener.onLoadSuccess();
        });
    }

    public List<JADMaterialData> getDataList() {
        return dataList;
    }

    public JADVideoReporter getJADVideoReporter() {
        return new JADVideoReporter();
    }

    public JADExtra getJADExtra() {
        return extra;
    }

    public void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews, List<View> closeViews, JADNativeInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(listener::onClick);
            }
        }
        if (closeViews != null) {
            for (View view : closeViews) {
                view.setOnClickListener(listener::onClose);
            }
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Placeholder.post(listener::onExposure);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (container.isAttachedToWindow()) {
            Placeholder.post(listener::onExposure);
        }
    }

    public void destroy() {
        dataList = null;
        extra = null;
    }

    private class Material implements JADMaterialData {
        @Override
        public String getTitle() {
            return slot.getSlotID();
        }

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public List<String> getImageUrls() {
            return Collections.emptyList();
        }

        @Override
        public int getImageWidth() {
            return 0;
        }

        @Override
        public int getImageHeight() {
            return 0;
        }

        @Override
        public int getMediaSpecSetType() {
            return 0;
        }

        @Override
        public int getEventInteractionType() {
            return 0;
        }

        /** The stand-in's ads are images: no video. */
        @Override
        public String getVideoUrl() {
            return "";
        }

        @Override
        public int getVideoResolutionWidth() {
            return 0;
        }

        @Override
        public int getVideoResolutionHeight() {
            return 0;
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }
    }
}
