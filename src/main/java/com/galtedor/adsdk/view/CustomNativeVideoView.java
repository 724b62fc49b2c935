package com.galtedor.adsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame for a native ad's video that tells one listener when it is attached or detached, when
 * its window gains or loses focus, and when it is shown, made invisible or hidden (gone).
 */
public class CustomNativeVideoView extends FrameLayout {

    public interface OnWindowFocusChangeListener {
        void onHidden();

        void onInvisible();

        void onAttachedToWindow();

        void onDetachedFromWindow();

        void onShown();

        void onWindowFocusChanged(boolean hasWindowFocus);
    }

    private OnWindowFocusChangeListener listener;

    public CustomNativeVideoView(Context context) {
        super(context);
    }

    public void setOnWindowFocusChangeListener(OnWindowFocusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetachedFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (listener != null) {
            listener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (listener == null) {
            return;
        }
        if (visibility == VISIBLE) {
            listener.onShown();
        } else if (visibility == INVISIBLE) {
            listener.onInvisible();
        } else {
            listener.onHidden();
        }
    }
}
