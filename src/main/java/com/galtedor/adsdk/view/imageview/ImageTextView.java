package com.galtedor.adsdk.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The ad badge: an image that shows the template's label drawable. */
public class ImageTextView extends ImageView {

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageText(int drawableRes) {
        setImageResource(drawableRes);
    }
}
