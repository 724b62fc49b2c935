package com.ixvovo.openadsdk.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvovo.openadsdk.common.UnifyAdInfo;
import com.ixvovo.openadsdk.logging.SdkLog;
import com.ixvovo.openadsdk.proxy.InsightProxy;

/**
 * Opens an ad's click target (its landing page) in the browser.
 */
public class AdClickHandler {

    public static void handleClick(UnifyAdInfo adInfo) {
        Context context = InsightProxy.getApplication();
        if (adInfo == null || context == null || TextUtils.isEmpty(adInfo.getClickUrl())) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getClickUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            SdkLog.logError("AdClickHandler", "open " + adInfo.getClickUrl() + " failed: " + e);
        }
    }
}
