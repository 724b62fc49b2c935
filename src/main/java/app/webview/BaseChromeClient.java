package app.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/** The iQiyi SDK's chrome client of its web pages; pages override what they show. */
public class BaseChromeClient extends WebChromeClient {
    protected final Context mContext;

    public BaseChromeClient(Context context) {
        this.mContext = context;
    }
}
