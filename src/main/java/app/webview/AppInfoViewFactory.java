package app.webview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The iQiyi SDK's line of a download ad's app details: name, version and developer, as far as
 * the ad gives them.
 */
public final class AppInfoViewFactory {

    private AppInfoViewFactory() {
    }

    public static TextView createAppInfoView(Context context, JSONObject appInfo) {
        StringBuilder text = new StringBuilder();
        append(text, "应用名称：", appInfo.optString("appName"));
        append(text, "版本：", appInfo.optString("appVersion"));
        append(text, "开发者：", appInfo.optString("developer"));
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    private static void append(StringBuilder text, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (text.length() > 0) {
                text.append(" | ");
            }
            text.append(label).append(value);
        }
    }

    public static TextView createTextView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }
}
