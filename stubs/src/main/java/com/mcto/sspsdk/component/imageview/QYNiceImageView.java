// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): its image view. It loads nothing (no network): any url shows a plain coloured placeholder (9:16), and the load callback (the SDK's own one-value callback, called by its onResult) hears 1, loaded, on the main looper.
package com.mcto.sspsdk.component.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.telrolia.stubs.Placeholder;
import com.telrolia.stubs.ProjectClass;

public class QYNiceImageView extends ImageView {
    private Object loadCallback;

    public QYNiceImageView(Context context) {
        super(context);
    }

    public void setLoadCallback(Object callback) {
        loadCallback = callback;
    }

    public void setLoadListener(Object listener) {
        loadCallback = listener;
    }

    /** Loads the url; the callback set by then (also just after this call) hears the result. */
    public void loadUrl(String url) {
        setImageDrawable(new ColorDrawable(Color.rgb(0x3F, 0x6E, 0xB5)));
        Placeholder.post(() -> {
            if (loadCallback != null) {
                ProjectClass.call(loadCallback, "onResult", 1);
            }
        });
    }

    public void setImageUrl(String url) {
        loadUrl(url);
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setCircle(boolean circle) {
    }

    /** Width over height of the loaded image. */
    public float getAspectRatio() {
        return 9f / 16;
    }
}
