package splash.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/** A splash action that installs the downloaded app. */
public class InstallActionView extends ActionView {
    public InstallActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "立即安装");
    }

    /** The ad's own button text, followed by its extra and option texts when it has them. */
    public void configure(String buttonText, String extra, String option) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{buttonText, extra, option}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        if (text.length() > 0) {
            actionView.setText(text);
        }
    }
}
