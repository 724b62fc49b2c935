package com.galtedor.adsdk.view.interact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import adconfig.Size2;
import adconfig.TypeInfo;
import event.ViewEventListener;

/**
 * The layer of an interstitial that carries its interaction effect (twist card, shake): it tells
 * its host where it was laid out, until released.
 */
public class InteractLayout extends FrameLayout {
    public ViewEventListener otherClickListener;
    public TypeInfo effect;
    public Size2 shakeConfig;
    public String giftImages;

    public InteractLayout(Context context) {
        super(context);
    }

    public InteractLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOtherClickListener(ViewEventListener listener) {
        this.otherClickListener = listener;
    }

    public void setupEffects(TypeInfo effect, Size2 shakeConfig, String giftImages) {
        this.effect = effect;
        this.shakeConfig = shakeConfig;
        this.giftImages = giftImages;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && otherClickListener != null) {
            otherClickListener.onViewLayout(this, left, top, right, bottom);
        }
    }

    public void release() {
        otherClickListener = null;
    }
}
