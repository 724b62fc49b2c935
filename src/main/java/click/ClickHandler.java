package click;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mcto.sspsdk.component.webview.QyWebViewDataBean;
import com.mcto.sspsdk.ssp.activity.LandingPageActivity;

import org.json.JSONException;
import org.json.JSONObject;

import listener.AdEvent;
import model.AdData;

/**
 * What a click on an iQiyi SDK native ad does: opens the ad's app through its deeplink when one
 * is set and can be opened (result 4), else shows its click url in the SDK's landing page, which
 * for a download ad offers the app's apk (result 1); 0 when there is nowhere to go.
 */
public final class ClickHandler {

    private ClickHandler() {
    }

    public static int handle(Context context, AdData adData, AdEvent adEvent) {
        String deeplink = adData.getCreative().optString("deeplink");
        if (!TextUtils.isEmpty(deeplink)) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return 4;
            } catch (ActivityNotFoundException e) {
                // No app takes the link: the landing page opens instead.
            }
        }
        if (TextUtils.isEmpty(adData.getClickUrl())) {
            return 0;
        }
        LandingPageActivity.start(context, new QyWebViewDataBean(landingPage(adData)));
        return 1;
    }

    private static JSONObject landingPage(AdData adData) {
        try {
            JSONObject page = new JSONObject().put("pageUrl", adData.getClickUrl()).put("landingUrl", adData.getClickUrl());
            if (adData.isDownloadAd()) {
                page.put("downloadUrl", adData.getDownloadUrl()).put("appName", adData.getAppName())
                        .put("autoDownload", adData.isAutoDownloadInLandingPage())
                        .put("showDownloadButton", true).put("adLandingPage", true).put("extInfo", "{}");
            }
            return page;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
