package com.telrolia.dwebview.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView that takes JavaScript objects by namespace.
 */
public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
    }

    /** Adds [object] to the page under [namespace]; an object added again replaces the old one. */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptObject(Object object, String namespace) {
        addJavascriptInterface(object, namespace == null ? "" : namespace);
    }
}
