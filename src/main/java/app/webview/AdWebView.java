/*
 * Configures a WebView subclass for ad pages. The constructor applies JavaScript, DOM storage,
 * caching, wide-viewport, cookie and user-agent settings before any URL can be loaded. A touch at
 * the top of the page nudges the scroll position, and destroy blanks the page before the platform
 * teardown.
 */
package app.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.permission.AdLog;

public class AdWebView extends WebView {

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Settings are applied here, so every instance built through this constructor is
        // configured before a caller can call loadUrl.
        initSettings();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // keep the page scrolled by one pixel when a touch starts at the top
        if (event.getAction() == MotionEvent.ACTION_DOWN && getScrollY() <= 0) {
            // scrollTo(0, 1) leaves scrollY at 1, so the next ACTION_DOWN fails the <= 0 test
            // until the page is scrolled back to the top.
            scrollTo(0, 1);
        }
        return super.onTouchEvent(event);
    }

    public final void initSettings() {
        // The three named JavaScript interfaces are stripped before any page loads, so page
        // scripts cannot reach objects under those names through this view.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        // This static call follows the host app's debuggable manifest flag and applies to every
        // WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(
                (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // A Throwable from any settings call is logged and swallowed, so the settings after the
        // failing call stay at their defaults.
        try {
            WebSettings mWebSettings = getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebSettings.setSupportZoom(false);
            mWebSettings.setBuiltInZoomControls(true);
            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setDisplayZoomControls(false);

            String userAgent = mWebSettings.getUserAgentString();
            // The tag is appended to the platform default string, so servers still receive the
            // normal browser identification plus this suffix.
            String userAgentString = userAgent + " iad-version/1.16.001";
            mWebSettings.setUserAgentString(userAgentString);

            mWebSettings.setUseWideViewPort(true);
            mWebSettings.setLoadWithOverviewMode(true);

            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebSettings.setSavePassword(false);

        } catch (Throwable e) {
            AdLog.e("ssp_web_view", "setWebView: ", e);
        }
    }


    @Override
    public void destroy() {
        // An empty HTML document is loaded and history cleared before super.destroy(), so the
        // current page content is dropped first.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearHistory();
        super.destroy();
    }
}
