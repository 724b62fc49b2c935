package com.galtedor.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * An invisible screen for an H5 ad with a deep link: it opens the deep link, and the landing page
 * when the link opens nothing.
 */
public class MhTransparentActivity extends Activity {
    static final String EXTRA_URL = "url";
    static final String EXTRA_DEEP_LINK = "deep_link";
    static final String EXTRA_EXTRA = "extra";
    static final String EXTRA_TOKEN = "token";

    public static void skipTransparentActivity(Context context, String url, String deepLink, String extra, String token) {
        Intent intent = new Intent(context, MhTransparentActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DEEP_LINK, deepLink);
        intent.putExtra(EXTRA_EXTRA, extra);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deepLink = getIntent().getStringExtra(EXTRA_DEEP_LINK);
        String url = getIntent().getStringExtra(EXTRA_URL);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            if (url != null && !url.isEmpty()) {
                WebViewActivity.skipWebViewActivity(this, url);
            }
        }
        finish();
    }
}
