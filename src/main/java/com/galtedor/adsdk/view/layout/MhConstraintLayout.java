package com.galtedor.adsdk.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** An ad layout that tells a listener when its window gains or loses focus. */
public class MhConstraintLayout extends ConstraintLayout {
    private OnWindowFocusChangedListener listener;

    public interface OnWindowFocusChangedListener {
        void onWindowFocusChanged(boolean hasFocus);
    }

    public MhConstraintLayout(Context context) {
        super(context);
    }

    public MhConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWindowFocusChanged(OnWindowFocusChangedListener listener) {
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
