/*
 * Hosts a web page inside a layout with a title bar, a refresh button and a close button, built on
 * WebFragment's loading and callbacks. When the view is created, the "url" argument is trimmed. If
 * it has no http or file scheme, it is resolved against a fixed site root. The "title" argument
 * then fills the title bar and both buttons are wired. Once the view exists, the WebView gets the
 * theme progress colour, the "typhoon" JavaScript object, and zoom and viewport settings.
 * WebFragment's callbacks keep the close button visible only while the WebView has history to go
 * back to, and geolocation prompts are answered through a runtime permission request.
 */
package com.telrolia.typhoonbase.web

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.TextView
import android.widget.ZoomButtonsController
import androidx.core.content.ContextCompat
import app.AppContextProvider
import com.telrolia.dwebview.fragment.WebFragment
import com.telrolia.dwebview.webview.DWebView
import com.telrolia.typhoonbase.R
import com.telrolia.widget.view.AlphaImageButton
import jsbridge.TyphoonJsBridge
import java.lang.ref.WeakReference
import kotlin.math.max
import log.Logger
import permission.PermissionHelper

/**
 * 包含标题栏的WebView
 */
class TyphoonBaseTitleWebFragment : WebFragment() {

    /**
     * Built on first use and then reused, so every call to getJsBridge returns the same bridge. It
     * holds the fragment only through a WeakReference, so the bridge alone does not keep the
     * fragment alive.
     */
    private val bridge by lazy { TyphoonJsBridge(WeakReference(this)) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_web_title
    }

    fun getJsBridge(): TyphoonJsBridge {
        return bridge
    }

    fun normalizeUrlArgument() {
        val bundle = arguments ?: return
        val rawUrl = bundle.getString("url")
        if (rawUrl.isNullOrEmpty()) return

        val normalizedUrl = rawUrl.trim()
        if (!normalizedUrl.lowercase().startsWith("http") && !normalizedUrl.lowercase().startsWith("file")) {
            val base = "https://typhoon.example".ifEmpty { return }
            val rootUrl = base.indexOf("/", 0).let { index ->
                if (index > 7) base.substring(0, index) else base
            }
            val resolvedUrl = if (normalizedUrl.startsWith("/")) {
                "$rootUrl$normalizedUrl"
            } else {
                "$rootUrl/$normalizedUrl"
            }
            bundle.putString("url", resolvedUrl)
            // Fragment.setArguments throws once the fragment's state has been saved, so the bundle
            // is only set before that point.
            if (!isStateSaved) {
                arguments = bundle
            }
            return
        }

        bundle.putString("url", normalizedUrl)
        if (!isStateSaved) {
            arguments = bundle
        }
    }

    /**
     * rootView may be null and either button may be missing from the layout, so each lookup is
     * null-safe and a missing view simply gets no listener.
     */
    fun bindClickListeners(rootView: View?) {
        rootView?.findViewById<AlphaImageButton?>(R.id.imgRefresh)?.setOnClickListener {
            onRefreshClick(it)
        }
        rootView?.findViewById<AlphaImageButton?>(R.id.imgClose)?.setOnClickListener {
            onBackClick(it)
        }
    }

    override fun onReceivedTitle(title: String?) {
        super.onReceivedTitle(title)
    }

    /**
     * After the base handling, the close button is visible only when the WebView can go back;
     * otherwise it is GONE so it takes no space in the title bar. The history list is copied only
     * for the log line.
     */
    override fun updateCloseButton(webView: WebView?, url: String?) {
        super.updateCloseButton(webView, url)
        val backForwardList = getWrapper()?.getWebView()?.copyBackForwardList()
        Logger.log("可见时判断:" + canGoBack() + "," + backForwardList?.size + "," + backForwardList?.currentIndex)
        if (canGoBack()) {
            view?.findViewById<AlphaImageButton?>(R.id.imgClose)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<AlphaImageButton?>(R.id.imgClose)?.visibility = View.GONE
        }
    }

    /**
     * Replaces the base behaviour with the app's runtime permission flow. If granted, the origin
     * gets location; if refused, it is denied. In both cases the third argument, true, asks the
     * WebView to retain the decision for that origin.
     */
    override fun onShowGeolocationPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        Logger.log("覆盖了")
        PermissionHelper.requestPermissions(this, listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ),
            "开启定位权限，方便为您提供台风分析及灾害预警服务",
            { callback?.invoke(origin, true, true) },
            { callback?.invoke(origin, false, true) })
    }

    private fun onRefreshClick(view: View) {
        reloadPage()
    }

    fun reloadPage() {
        getWrapper()?.getWebView()?.reload()
    }

    /**
     * Returns to the first history entry and hides the clicked close button; it does nothing if
     * there is no WebView yet.
     */
    private fun onBackClick(view: View) {
        webWrapper?.getWebView()?.let { webView ->
            val backForwardList = webView.copyBackForwardList()
            // Jumps back to the first history entry. With the current entry at index 3 the step is
            // -3. max keeps the step at least -1 when the current entry is the first.
            val step = -max(1, backForwardList.currentIndex)
            webView.goBackOrForward(step)
            view.visibility = View.GONE
        }
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // Returning null lets the WebView load every request itself as usual.
        return null
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Logger.log("是否要覆盖:$url")
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        super.onPageStarted(url, favicon)
        Logger.log("页面开始加载:" + canGoBack())
    }

    /**
     * Finds WebView's private zoom controller by reflection and replaces it with one whose zoom
     * controls are hidden, so pinch zoom stays on without on-screen buttons. If the field does not
     * exist, getDeclaredField throws and nothing changes.
     */
    private fun disableZoomControls(webView: DWebView?) {
        try {
            val field = WebView::class.java.getDeclaredField("mZoomButtonsController")
            field.isAccessible = true
            val zoomButtonsController = ZoomButtonsController(webView)
            zoomButtonsController.zoomControls.visibility = View.GONE
            field.set(webView, zoomButtonsController)
        } catch (e: Exception) {
            // Reflection failures are ignored.
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base layout is inflated first so the title view exists before it is looked up. The
        // title is set only when non-empty; otherwise the layout's own text stays.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        normalizeUrlArgument()
        val webTitle = arguments?.getString("title")
        if (!webTitle.isNullOrEmpty()) {
            rootView?.findViewById<TextView?>(R.id.tvTitle)?.text = webTitle
        }
        bindClickListeners(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webWrapper?.getWebHorizenProgressBar()
            ?.setColor(ContextCompat.getColor(AppContextProvider.get(), R.color.theme_color))
        // Registers the same lazily built bridge each time the view is created, so page scripts
        // reach it under the name "typhoon".
        webWrapper?.getWebView()?.addJavascriptObject(getJsBridge(), "typhoon")
        webWrapper?.getWebView()?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // builtInZoomControls enables pinch zoom while displayZoomControls=false hides the
        // buttons. A wide viewport with overview mode fits wide pages to the screen width.
        webWrapper?.getWebView()?.settings?.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        disableZoomControls(webWrapper?.getWebView())
    }

}
