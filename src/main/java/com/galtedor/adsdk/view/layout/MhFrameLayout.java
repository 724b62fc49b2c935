package com.galtedor.adsdk.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The SDK's plain ad container; tells a listener when its window gains or loses focus. */
public class MhFrameLayout extends FrameLayout {
    private MhConstraintLayout.OnWindowFocusChangedListener listener;

    public MhFrameLayout(Context context) {
        super(context);
    }

    public MhFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWindowFocusChanged(MhConstraintLayout.OnWindowFocusChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (listener != null) {
            listener.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
