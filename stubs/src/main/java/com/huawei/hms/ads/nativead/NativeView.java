// Stand-in for the Huawei ads SDK (com.huawei.hms.ads): the container a native ad is shown in: impression when attached, click when clicked.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdCloseBtnClickListener;
import com.huawei.hms.ads.AdFeedbackListener;
import com.telrolia.stubs.Placeholder;

public class NativeView extends FrameLayout {
    private NativeAd nativeAd;
    private AdCloseBtnClickListener closeBtnClickListener;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        setOnClickListener(v -> {
            if (nativeAd != null) {
                nativeAd.adListener.onAdClicked();
            }
        });
    }

    public void setTitleView(View view) {
    }

    public void setCallToActionView(View view) {
        if (view != null) {
            view.setOnClickListener(v -> performClick());
        }
    }

    public void setAdFeedbackListener(AdFeedbackListener listener) {
    }

    public void setAdCloseBtnClickListener(AdCloseBtnClickListener listener) {
        closeBtnClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            NativeAd shown = nativeAd;
            Placeholder.post(() -> shown.adListener.onAdImpression());
        }
    }
}
