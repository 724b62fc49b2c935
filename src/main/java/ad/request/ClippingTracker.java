package ad.request;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * The config's clipboard texts of a source: the one set when its ad is shown, and the one set when
 * it is clicked; empty texts leave the clipboard alone.
 */
public class ClippingTracker {
    public String exposureText;
    public String clickText;

    public ClippingTracker(String exposureText, String clickText) {
        this.exposureText = exposureText;
        this.clickText = clickText;
    }

    public void clipOnExposure(Context context) {
        clip(context, exposureText);
    }

    public void clipOnClick(Context context) {
        clip(context, clickText);
    }

    private static void clip(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("ad", text));
        }
    }
}
