// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): its download button, a plain text button; the tracker the SDK hands it (a click listener) handles its clicks.
package com.mcto.sspsdk.component.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class DownloadButtonView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public DownloadButtonView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackground(background);
    }

    public void setButtonText(String text) {
        setText(text);
    }

    public void setProgressTextColor(int color) {
    }

    public void setProgressColor(int color) {
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setRadius(int radius) {
        background.setCornerRadius(radius);
    }

    public void setTracker(Object tracker) {
        if (tracker instanceof View.OnClickListener) {
            setOnClickListener((View.OnClickListener) tracker);
        }
    }
}
