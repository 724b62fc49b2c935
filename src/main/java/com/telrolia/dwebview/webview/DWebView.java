package com.telrolia.dwebview.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that takes JavaScript objects by namespace.
 */
public class DWebView extends WebView {

    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context) {
        super(context);
    }

    /** Adds [object] to the page under [namespace]; an object added again replaces the old one. */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        javascriptObjects.put(namespace, object);
        addJavascriptInterface(object, namespace);
    }

    public Object getJavascriptObject(String namespace) {
        return javascriptObjects.get(namespace);
    }
}
