package com.galtedor.adsdk.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/** The ad mark of a creative: the drawable of the ad's source. */
public class ImageTextView extends ImageView {

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageText(@DrawableRes int resId) {
        setImageResource(resId);
    }
}
