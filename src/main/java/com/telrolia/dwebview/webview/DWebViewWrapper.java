package com.telrolia.dwebview.webview;

import android.content.Context;
import android.widget.FrameLayout;

import com.telrolia.dwebview.widget.WebHorizenProgressBar;

/**
 * The web view with its progress line on top.
 */
public class DWebViewWrapper extends FrameLayout {

    private final DWebView webView;
    private final WebHorizenProgressBar progressBar;

    public DWebViewWrapper(Context context) {
        super(context);
        webView = new DWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new WebHorizenProgressBar(context);
        int height = (int) (2 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public DWebView getWebView() {
        return webView;
    }

    public WebHorizenProgressBar getWebHorizenProgressBar() {
        return progressBar;
    }
}
