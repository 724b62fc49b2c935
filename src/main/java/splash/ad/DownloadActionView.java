package splash.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/** A splash action that downloads the app. */
public class DownloadActionView extends ActionView {
    public DownloadActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "立即下载");
    }

    /** The ad's own button text, when it has one. */
    public void configure(String buttonText) {
        if (!TextUtils.isEmpty(buttonText)) {
            actionView.setText(buttonText);
        }
    }
}
