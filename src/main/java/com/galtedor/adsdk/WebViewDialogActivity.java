package com.galtedor.adsdk;

import android.content.Context;
import android.content.Intent;

/** A web page (privacy policy, app details) under a title, over the ad. */
public class WebViewDialogActivity extends WebViewActivity {
    static final String EXTRA_TITLE = "title";

    public static void skipWebViewDialogActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewDialogActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void open(Context context, String url, String title) {
        skipWebViewDialogActivity(context, url, title);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    }
}
