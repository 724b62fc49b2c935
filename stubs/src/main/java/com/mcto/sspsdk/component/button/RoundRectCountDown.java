// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the splash's countdown/close button, a plain text button; its progress ring is not drawn.
package com.mcto.sspsdk.component.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundRectCountDown extends TextView {
    public RoundRectCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
    }
}
