/*
 * Hosts an ad landing page. The constructor reads the ad data bean, inflates the layout, builds an
 * AdWebView with its own clients and loads the page. It then applies options from the extInfo JSON
 * and may start an automatic download. Links and page-started downloads go through handleNewUri
 * and the download listener into startDownload. That method opens a deep link, reports an existing
 * download, asks for confirmation, or hands a DownloadTask to DownloadManager. After each page
 * finishes, the collected lpSdk script URLs are injected as script tags.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.mcto.sspsdk.R;
import com.mcto.sspsdk.ad.event.AdEventListener;
import com.mcto.sspsdk.component.button.DownloadButtonView;
import com.mcto.sspsdk.component.webview.QyWebViewDataBean;
import com.mcto.sspsdk.download.DownloadManager;

import app.download2.DownloadTask;
import toast.ToastUtils;
import support.ButtonTracker;
import app.permission.AdLog;
import util.ScreenUtils2;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandingPageView extends RelativeLayout implements View.OnClickListener {
    public final Context mContext;

    public AdWebView mWebView;
    /**
     * Starts as the bean's landing URL; onDownloadStart overwrites it with the URL of a download
     * the page triggers, which startDownload(1) uses as its last fallback.
     */
    public String mLandingUrl;
    /**
     * Filled from mLandingUrl by addDownloadButton when the bean gives none; it is also passed to
     * the task as its APK name.
     */
    public String mDownloadUrl;
    public JSONObject mExtInfo;

    public DownloadButtonView mDownloadBtnView = null;
    /**
     * Built on the first download attempt that gets past deep-link handling and reused afterwards,
     * so later URL changes never reach it.
     */
    public DownloadTask mDownloadTask = null;
    public final QyWebViewDataBean mAdDataBean;
    public ProgressBar mProgressBar;
    /**
     * First entry comes from the bean's lpSdk URL, then any lpSdks entries from extInfo;
     * onPageFinished injects them in this order after every page load.
     */
    public final List<String> mLpSdkUrls = new ArrayList<>();

    /**
     * When false, downloads the page starts itself (source 1) only show a hint pointing to the
     * bottom button; read from extInfo key canDownloadApk.
     */
    public boolean canDownloadApk = true;

    /**
     * Becomes true on the first touch routed through this layout and is never reset; handleNewUri
     * reads it to decide whether a custom-scheme link may be opened.
     */
    public volatile boolean mIsIntercepted = false;

    public LandingPageListener mLandingPageListener;

    public LandingPageView(@NonNull Context context,
        @NonNull QyWebViewDataBean data) {
        super(context);
        this.mContext = context;
        this.mAdDataBean = data;
        this.mLandingUrl = data.getLandingUrl();
        this.mDownloadUrl = data.getDownloadUrl();

        // One try covers both steps, so a failure in the first also skips parsing extInfo; invalid
        // extInfo JSON leaves mExtInfo null and every extInfo option at its default.
        try {
            mLpSdkUrls.add(data.getLpSdkUrl());
            mExtInfo = new JSONObject(data.getExtInfo());
        } catch (Exception e) {
        }

        // The layout must be inflated before initWebView and parseExtInfo, which look up the
        // progress bar and containers by id.
        LayoutInflater.from(context).inflate(R.layout.qy_layout_web_view, this, true);

        // initWebView reads mExtInfo for chooseDialog, so it must run after the JSON is parsed
        // above.
        initWebView();
        parseExtInfo();

        // Runs last so a button already added by parseExtInfo is clicked instead of being created
        // again.
        autoStartDownload();
    }

    /**
     * Does nothing while a button exists, when the bean hides the button, or when there is no
     * landing URL; otherwise it derives a missing download URL and installs one button.
     */
    public final void addDownloadButton() {
        if (!mAdDataBean.isShowDownloadButton() || mDownloadBtnView != null
            || StringUtils.isEmpty(mLandingUrl)) {
            return;
        }
        if (StringUtils.isEmpty(mDownloadUrl)) {
            mDownloadUrl = ViewUtils.parseDownloadUrl(mLandingUrl);
        }

        FrameLayout downloadBtnContainer = (FrameLayout) findViewById(
            R.id.qy_web_view_download_btn);
        mDownloadBtnView = new DownloadButtonView(mContext);
        mDownloadBtnView.setCornerRadius(ScreenUtils2.dp2px(mContext,
            8.0f));
        mDownloadBtnView.setStrokeWidth(ScreenUtils2.dp2px(mContext,
            3.0f));
        // The tracker gets the bean's own URLs, not the fields that onDownloadStart or the
        // derivation above may have replaced.
        ButtonTracker tracker = new ButtonTracker(mDownloadBtnView, "detail_page");
        tracker.setUrls(mAdDataBean.getLandingUrl(),
            mAdDataBean.getDownloadUrl());
        mDownloadBtnView.setTracker(tracker);
        mDownloadBtnView.setOnClickListener(LandingPageView.this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils2.dp2px(mContext,
            42.0f));
        layoutParams.setMargins(0,
            ScreenUtils2.dp2px(mContext, 10.0f), 0,
            ScreenUtils2.dp2px(mContext, 14.0f));
        // Clearing the container first keeps at most one button in it.
        downloadBtnContainer.removeAllViews();
        downloadBtnContainer.addView(mDownloadBtnView, layoutParams);
        downloadBtnContainer.setVisibility(View.VISIBLE);
    }

    // source 1: download started by the page, 2: download button or confirmed dialog
    public final void startDownload(final int source) {
        if (source == 1 && !canDownloadApk) {
            ToastUtils.show(mContext, "请点击最底部的【下载按钮】进行下载。");
            return;
        }
        // URL priority: the button's URL, then mDownloadUrl, then mLandingUrl for page-started
        // downloads. Example: the bean hides the button and has no download URL, the page starts a
        // download of X, so mLandingUrl becomes X and retUrl ends up X.
        String retUrl = mDownloadBtnView != null ? mDownloadBtnView.getUrl() : null;
        if (TextUtils.isEmpty(retUrl)) {
            retUrl = mDownloadUrl;
        }
        if (TextUtils.isEmpty(retUrl) && source == 1) {
            // the address the page itself started (onDownloadStart put it in mLandingUrl)
            retUrl = mLandingUrl;
        }
        //handle deepLink
        if (StringUtils.isDeepLink(retUrl)) {
            String sdkAppId = mAdDataBean.getAppId();
            if (StringUtils.openDeepLink(true, mContext, sdkAppId, retUrl)
                || StringUtils.openUrl(mContext, retUrl)) {
                return;
            }

            ToastUtils.show(mContext, "发生未知错误。");
            return;
        }

        if (mDownloadTask == null) {
            mDownloadTask = new DownloadTask.Builder()
                .setApkName(mDownloadUrl)
                .setAppName(mAdDataBean.getAppName())
                .setAppIcon(mAdDataBean.getAppIcon())
                .setDownloadUrl(retUrl)
                .setExtra(mAdDataBean.getAppId())
                .fromJson(mAdDataBean.getDownloadJson())
                .build();
        }
        // Button status 1 is handled as an existing download: a page-started request only shows a
        // toast, while a button click adds the existing task again.
        if (mDownloadBtnView != null && mDownloadBtnView.getStatus() == 1) {
            if (1 == source) {
                ToastUtils.show(mContext, "已添加下载管理器中");
            } else if (2 == source) {
                DownloadManager.getInstance().addTask(mDownloadTask);
            }
            return;
        }
        //download confirm dialog
        if (source == 1) {
            // Page-started downloads need confirmation; the positive button checks the status
            // again, since it may change while the dialog is open, then re-enters as source 2,
            // which skips the canDownloadApk check.
            new AlertDialog.Builder(mContext)
                .setTitle("是否下载该应用？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mDownloadBtnView != null && mDownloadBtnView.getStatus() == 1) {
                            ToastUtils.show(mContext, "已添加下载管理器中");
                        } else {
                            startDownload(2);
                        }
                    }
                })
                .create()
                .show();
        } else {
            DownloadManager.getInstance().addTask(mDownloadTask);
        }
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    /**
     * With no WebView, as after release, this still reports true while goBack does nothing.
     */
    public boolean canGoBack() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        }
        return true;
    }

    /**
     * Requires the bean's auto-download flag. performClick reaches the listener set in
     * addDownloadButton, so it counts as a source-2 download and notifies the listener. Nothing
     * happens if no button could be added.
     */
    public final void autoStartDownload() {
        if (!mAdDataBean.isAutoDownload()) {
            return;
        }
        if (mDownloadBtnView == null) {
            addDownloadButton();
        }
        if (mDownloadBtnView != null && mDownloadBtnView.getStatus() != 1) {
            mDownloadBtnView.performClick();
        }
    }

    /**
     * Child views are removed before the WebView is destroyed, and both references are nulled so
     * goBack, enableJavaScript and the client callbacks become no-ops.
     */
    public void release() {
        if (mWebView != null) {
            removeAllViews();
            mWebView.destroy();
        }
        mWebView = null;
        mProgressBar = null;
        ScreenUtils2.release(null, true);
    }

    @Override
    public void onClick(View v) {
        if (v == mDownloadBtnView) {
            startDownload(2);
            // The cast holds for any listener set through setListener, because LandingPageListener
            // extends AdEventListener.
            if (mLandingPageListener != null) {
                ((AdEventListener) mLandingPageListener).onDownloadButtonClick();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mIsIntercepted = true;
        // The superclass result is returned unchanged, so setting the flag does not alter touch
        // dispatch.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * init WebView
     */
    public final void initWebView() {
        mProgressBar = (ProgressBar) findViewById(R.id.qy_web_view_progressbar);
        FrameLayout webViewContainer = (FrameLayout) findViewById(
            R.id.qy_web_view_container);

        if (mWebView == null) {
            // The WebView gets the application context, while the clients and dialogs use
            // mContext.
            mWebView = new AdWebView(mContext.getApplicationContext(), null);
        }

        // setup webview client
        mWebView.setWebChromeClient(new LandingPageChromeClient(mContext));
        AdWebViewClient webViewClient = new LandingPageWebViewClient(mContext);
        // chooseDialog = 1 in extInfo switches the client to the SSL policy that lets the user
        // choose.
        if (mExtInfo != null && mExtInfo.optInt("chooseDialog", 0) == 1) {
            webViewClient.setChooseDialog(true);
        }
        mWebView.setWebViewClient(webViewClient);

        // webview: download listener
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {
                try {
                    String fileName = URLUtil.guessFileName(url, contentDisposition, null);
                    // Precedence makes this (non-empty name ending in .apk) or download type 1.
                    // Example: a file guessed as x.apk sets mLandingUrl to its URL, adds the
                    // button and starts a source-1 download; a PDF goes to handleNewUri instead.
                    if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".apk")
                        || mAdDataBean.getDownloadType() == 1) {
                        mLandingUrl = url;
                        addDownloadButton();
                        startDownload(1);
                    } else {
                        handleNewUri(LandingPageView.this, Uri.parse(url));
                    }
                } catch (Exception e) {
                    // On an exception the listener is not told that a download started.
                    AdLog.e("ssp_web_view", "onDownloadStart", e);
                    return;
                }
                if (mLandingPageListener != null) {
                    ((AdEventListener) mLandingPageListener).onDownloadStart();
                }
            }
        });

        // Index 0 keeps the WebView below overlays such as the app info view, which parseExtInfo
        // appends at the end of the same container.
        webViewContainer.addView(mWebView, 0,
            new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The page loads from getPageUrl, which is read separately from mLandingUrl.
        mWebView.loadUrl(mAdDataBean.getPageUrl());
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void enableJavaScript() {
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
    }

    public void disableJavaScript() {
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(false);
        }
    }

    // parse landingPageBtn/appInfo/lpSdks from extInfo
    public final void parseExtInfo() {
        // Only ad landing pages read extInfo; elsewhere these options keep their defaults, though
        // a page download or auto-download can still add the button.
        if (!mAdDataBean.isAdLandingPage()) {
            return;
        }
        if (mExtInfo != null) {
            try {
                JSONObject landingPageBtnData = mExtInfo.optJSONObject("landingPageBtn");
                // showType counts as 1 when landingPageBtn or its showType key is missing, and any
                // other value skips the button here. Example: {"showType":2} does not call
                // addDownloadButton.
                if (mAdDataBean.isShowDownloadButton()
                    && (landingPageBtnData != null && landingPageBtnData.has("showType")
                    ? landingPageBtnData.optInt("showType", 1) : 1) == 1) {
                    addDownloadButton();
                }

                JSONObject appInfoData = mExtInfo.optJSONObject("appInfo");
                if (appInfoData != null) {
                    TextView appInfoView = AppInfoViewFactory.createAppInfoView(mContext, appInfoData);
                    appInfoView.setGravity(Gravity.CENTER);
                    appInfoView.setBackgroundResource(R.drawable.qy_black_gradient_bg);
                    FrameLayout.LayoutParams appInfoLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                    appInfoLayoutParams.gravity = Gravity.BOTTOM;
                    FrameLayout webViewContainer = (FrameLayout) findViewById(
                        R.id.qy_web_view_container);
                    webViewContainer.addView(appInfoView, -1,
                        appInfoLayoutParams);
                }

                JSONArray jsFiles = mExtInfo.optJSONArray("lpSdks");
                if (jsFiles != null) {
                    // The inner try keeps a failure while reading the list from skipping the
                    // canDownloadApk read below.
                    try {
                        for (int i = 0; i < jsFiles.length(); i++) {
                            mLpSdkUrls.add(jsFiles.optString(i));
                        }
                    } catch (Exception e) {
                        AdLog.e("ssp_sdk", "ssp_web_view", e);
                    }
                }
                canDownloadApk = mExtInfo.optBoolean("canDownloadApk", true);

            } catch (Exception e) {
                AdLog.e("ssp_web_view", "setAdLandingPageView extInfo is null", e);
            }
        }
    }

    public void setListener(LandingPageListener listener) {
        this.mLandingPageListener = listener;
    }

    /**
     * Returns true when the link is consumed here and the WebView must not load it. tel links open
     * the dialer. Other non-http schemes open through ACTION_VIEW only after a touch or when the
     * bean needs none, but are consumed either way. http links and scheme-less URIs return false,
     * and the listener hears of every URI that has a scheme.
     */
    public static boolean handleNewUri(LandingPageView landingPageView, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        if (landingPageView.mLandingPageListener != null) {
            ((AdEventListener) landingPageView.mLandingPageListener).onOpenUri(uri.toString());
        }
        String lowerScheme = scheme.toLowerCase();
        if (lowerScheme.equals("tel")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            landingPageView.mContext.startActivity(intent);
            return true;
        }
        if (!lowerScheme.startsWith("http")) {
            if (landingPageView.mIsIntercepted || !landingPageView.mAdDataBean.requiresTouchToOpen()) {
                try {
                    Intent customLinkIntent = new Intent(Intent.ACTION_VIEW);
                    customLinkIntent.setData(uri);
                    customLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    landingPageView.mContext.startActivity(customLinkIntent);
                } catch (Exception e) {
                    AdLog.logException("ssp_web_view", "handlerNewUri: ", e);
                }

            }
            return true;
        }
        return false;
    }

    public AdWebView getWebView() {
        return mWebView;
    }

    public class LandingPageWebViewClient extends AdWebViewClient {
        public LandingPageWebViewClient(@NonNull Context context) {
            super(context);
        }

        /**
         * Every navigation passes handleNewUri first; only links it declines reach the base
         * client's http-prefix check.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (handleNewUri(LandingPageView.this, uri)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            request.getUrl();
            if (handleNewUri(LandingPageView.this, request.getUrl())) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Each URL becomes a script element appended to the body, so the scripts load
                // again, in list order, after every page or redirect that finishes.
                for (int i = 0; i < mLpSdkUrls.size(); i++) {
                    String url2load = mLpSdkUrls.get(i);
                    StringBuilder jsScript = new StringBuilder();
                    jsScript.append("var newscript = document.createElement(\"script\");");
                    jsScript.append("newscript.src=\"" + url2load + "\";");
                    jsScript.append("newscript.setAttribute(\"charset\", \"utf-8\");");
                    jsScript.append("document.body.appendChild(newscript);");
                    if (view != null) {
                        view.evaluateJavascript(jsScript.toString(), null);
                    }
                }
            }
        }
    }

    public class LandingPageChromeClient extends BaseChromeClient {
        public LandingPageChromeClient(Context context) {
            super(context);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100 in the bar that onPageStarted shows and onPageFinished
            // hides.
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * Declares no methods of its own; events reach it through the AdEventListener methods it
     * inherits.
     */
    public interface LandingPageListener extends AdEventListener {
    }
}
