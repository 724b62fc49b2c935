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

    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
    }

    public void setStrokeWidth(int width) {
        background.setStroke(width, getCurrentTextColor());
    }

    /** The url the button's download runs under; the stand-in starts none, so none. */
    public String getUrl() {
        return null;
    }

    /** The download state (1 = running); the stand-in downloads nothing, so always 0 (idle). */
    public int getStatus() {
        return 0;
    }

    public void setButtonTextColor(int color) {
        setTextColor(color);
    }

    public void setLabel(String label) {
        setText(label);
    }

    /** The SDK's own click handling; the listener set on the button takes its clicks here. */
    public void setClickHandler(Object handler) {
    }

    public void setDownloadStatus(int status) {
    }

    public void setProgress(int progress) {
    }

    public int getProgress() {
        return 0;
    }

    public void setTracker(Object tracker) {
        if (tracker instanceof View.OnClickListener) {
            setOnClickListener((View.OnClickListener) tracker);
        }
    }
}
