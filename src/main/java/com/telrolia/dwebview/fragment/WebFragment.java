package com.telrolia.dwebview.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telrolia.dwebview.R;
import com.telrolia.dwebview.webview.DWebView;
import com.telrolia.dwebview.webview.DWebViewWrapper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page fragment: the "url" argument is loaded into a DWebView placed in the layout's
 * flWebRoot. Subclasses hook the page events through the open methods.
 */
public class WebFragment extends Fragment {

    private DWebViewWrapper webWrapper;

    public int getLayoutId() {
        return R.layout.dwebview_fragment_web;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        webWrapper = new DWebViewWrapper(inflater.getContext());
        ViewGroup webRoot = root.findViewById(R.id.flWebRoot);
        webRoot.addView(webWrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        DWebView webView = webWrapper.getWebView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return WebFragment.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return WebFragment.this.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebFragment.this.onPageStarted(url, favicon);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                updateCloseButton(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webWrapper.getWebHorizenProgressBar().setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                WebFragment.this.onReceivedTitle(title);
            }

            /** Keeps each console message on the web view, for the debug tools. */
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Map<String, Object> log = new HashMap<>();
                log.put("sourceId", consoleMessage.sourceId());
                log.put("lineNumber", consoleMessage.lineNumber());
                log.put("level", consoleMessage.messageLevel().name());
                log.put("message", consoleMessage.message());
                webView.getConsoleLogList().add(new JSONObject(log).toString());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                onShowGeolocationPrompt(origin, callback);
            }
        });
        return root;
    }

    /**
     * The page loads once the subclasses have set the view up (bridge, settings).
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.post(() -> {
            String url = getArguments() == null ? null : getArguments().getString("url");
            if (webWrapper != null && url != null && !url.isEmpty()) {
                webWrapper.getWebView().loadUrl(url);
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (webWrapper != null) {
            webWrapper.getWebView().destroy();
        }
        webWrapper = null;
        super.onDestroyView();
    }

    public DWebViewWrapper getWrapper() {
        return webWrapper;
    }

    public DWebViewWrapper getWebWrapper() {
        return webWrapper;
    }

    public DWebViewWrapper getWebViewWrapper() {
        return webWrapper;
    }

    public boolean canGoBack() {
        return webWrapper != null && webWrapper.getWebView().canGoBack();
    }

    public void onReceivedTitle(String title) {
    }

    public void updateCloseButton(WebView webView, String url) {
    }

    public void onShowGeolocationPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(String url, Bitmap favicon) {
    }
}
