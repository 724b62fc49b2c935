package splash.ad;

import android.content.Context;
import android.util.AttributeSet;

/** A splash action that opens the installed app. */
public class OpenActionView extends ActionView {
    public OpenActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "立即打开");
    }
}
