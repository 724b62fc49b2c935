/*
 * Hosts a web page without a title bar, built on WebFragment, with the same argument and WebView
 * setup as the titled variant. The "url" argument is normalized before the base view is created.
 * Once the view exists, the WebView gets the theme progress colour, the "typhoon" JavaScript
 * object, and zoom and viewport settings. Geolocation prompts start a runtime permission request
 * and are then also passed to the base handling.
 */
package com.telrolia.typhoonbase.web

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.WebView
import android.widget.ZoomButtonsController
import androidx.core.content.ContextCompat
import app.AppContextProvider
import com.telrolia.dwebview.fragment.WebFragment
import com.telrolia.dwebview.webview.DWebView
import com.telrolia.typhoonbase.R
import jsbridge.TyphoonJsBridge
import java.lang.ref.WeakReference
import log.Logger
import permission.PermissionHelper

/**
 * 不带标题栏的WebView
 */
class TyphoonBaseWebFragment : WebFragment() {

    /**
     * Created once on first use and reused. The WeakReference keeps the bridge from holding the
     * fragment alive.
     */
    private val bridge by lazy { TyphoonJsBridge(WeakReference(this)) }

    private fun normalizeUrlArgument() {
        val bundle = arguments ?: return
        val rawUrl = bundle.getString("url")
        if (rawUrl.isNullOrEmpty()) return

        val normalizedUrl = rawUrl.trim()
        if (!normalizedUrl.lowercase().startsWith("http") && !normalizedUrl.lowercase().startsWith("file")) {
            val base = "https://typhoon.example".ifEmpty { return }
            // The search starts at 0, so the first slash is at index 6. That is not above 7, so
            // the full base is used as the root.
            val rootUrl = base.indexOf("/", 0).let { index ->
                if (index > 7) base.substring(0, index) else base
            }
            val resolvedUrl = if (normalizedUrl.startsWith("/")) {
                "$rootUrl$normalizedUrl"
            } else {
                "$rootUrl/$normalizedUrl"
            }
            bundle.putString("url", resolvedUrl)
            // setArguments throws after the state is saved, so it is skipped then.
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

    private fun getJsBridge(): TyphoonJsBridge {
        return bridge
    }

    /**
     * Swaps WebView's private zoom controller, found by reflection, for one whose zoom controls
     * are hidden.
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

    override fun onShowGeolocationPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        Logger.log("覆盖了")
        // Whether granted or refused, the callback answers for the origin and asks the WebView to
        // retain the decision.
        PermissionHelper.requestPermissions(this, listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ),
            "开启定位权限，方便为您提供台风分析及灾害预警服务",
            { callback?.invoke(origin, true, true) },
            { callback?.invoke(origin, false, true) })
        super.onShowGeolocationPrompt(origin, callback)
    }

    fun reloadPage() {
        getWrapper()?.getWebView()?.reload()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before super, so the url argument is already normalized while the base view is
        // being built.
        normalizeUrlArgument()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webWrapper?.getWebHorizenProgressBar()
            ?.setColor(ContextCompat.getColor(AppContextProvider.get(), R.color.theme_color))
        webWrapper?.getWebView()?.addJavascriptObject(getJsBridge(), "typhoon")
        webWrapper?.getWebView()?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // Turns on pinch zoom with the on-screen buttons hidden, and fits wide pages to the screen
        // width.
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
