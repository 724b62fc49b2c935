/*
 * Handles WebView load events for ad pages. Main-frame load and HTTP errors raise a short toast,
 * and links whose scheme does not start with http are swallowed. Certificate errors follow a
 * policy chosen by mCustomSslDialog. By default each one is cancelled and only the first shows an
 * informational dialog. In choice mode the first error opens a dialog whose proceed button records
 * the host; later errors on that host proceed silently, and others are cancelled. mSSLDialogShown
 * is never reset here, so onReceivedSslError shows at most one dialog per client.
 */
package app.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import android.widget.Toast;

import app.permission.AdLog;

public class AdWebViewClient extends WebViewClient {
    public Context mContext;

    /**
     * Set only by the proceed button; together with mSSLProceedHost it lets later SSL errors on
     * the same host proceed without asking.
     */
    public boolean mSSLProceed = false;
    private String mSSLProceedHost;
    /**
     * Atomic so the compare-and-set in onReceivedSslError lets exactly one call show the dialog.
     */
    public final AtomicBoolean mSSLDialogShown = new AtomicBoolean(false);
    /**
     * False cancels every SSL error and only informs; true lets the user choose. Set through
     * setChooseDialog.
     */
    public boolean mCustomSslDialog = false;

    public AdWebViewClient(@NonNull Context context) {
        mContext = context;
    }

    /**
     * isProceeded selects the variant: true adds a proceed button next to a cancel button; false
     * shows one button that cancels the handler.
     */
    public final void showSslDialog(final SslErrorHandler handler, final SslError error,
                               boolean isProceeded) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("安全警告");
            builder.setMessage("该网站的安全证书存在问题，"
                + "原网页内容可能已被非法篡改，"
                + (isProceeded ? "请勿打开！"
                + "必要时请联系您的网络服务运营商"
                + "，反馈【网页劫持】问题。" : "已为您屏蔽显示。")
                + "\n\n错误码：" + error.getPrimaryError());
            if (isProceeded) {
                builder.setPositiveButton("坚持打开",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            mSSLProceed = true;
                            // Stores the host of the failing URL so onReceivedSslError can proceed
                            // automatically for later errors on that host.
                            mSSLProceedHost = Uri.parse(error.getUrl()).getHost();
                            handler.proceed();
                        }
                    });
            }
            builder.setNegativeButton(isProceeded ? "取消" : "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
            // Not cancelable, so back presses and outside taps cannot close the dialog; only a
            // button closes it, and each button resolves the handler.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            // A failure while building or showing the dialog is only logged.
            AdLog.e("ssp_sdk", "ssl dialog error.", e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        request.getUrl().toString();
        super.onReceivedError(view, request, error);
        // Only main-frame failures toast, so a broken image or script inside the page stays
        // silent.
        if (request.isForMainFrame()) {
            Toast.makeText(mContext, "页面加载出错", Toast.LENGTH_SHORT).show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        request.getUrl().toString();
        super.onReceivedHttpError(view, request, errorResponse);
        int statusCode = errorResponse.getStatusCode();
        // Example: a 404 for the page itself toasts with (404); a 500 from a subresource toasts
        // nothing.
        if (request.isForMainFrame() && statusCode >= 400) {
            Toast.makeText(mContext, "页面加载出错:(" + statusCode + ")", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                   final SslError error) {
        // Without the choice dialog the request is cancelled and a notice is shown once.
        error.toString();
        if (!mCustomSslDialog) {
            handler.cancel();
            if (mSSLDialogShown.compareAndSet(false, true)) {
                showSslDialog(handler, error, false);
            }
        } else if (mSSLProceed && mSSLProceedHost != null
                && mSSLProceedHost.equals(Uri.parse(error.getUrl()).getHost())) {
            // The user already chose to proceed for this host, so its later errors pass without a
            // dialog; a different host falls through to the branch below.
            handler.proceed();
        } else {
            // The first error in choice mode leaves the handler pending until a dialog button
            // decides. Once a dialog has been shown, every other error is cancelled at once,
            // including errors that arrive while it is still open.
            if (mSSLDialogShown.compareAndSet(false, true)) {
                showSslDialog(handler, error, true);
            } else {
                handler.cancel();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith("http")) {
            // non-http links are intercepted
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        request.getUrl();
        String scheme = request.getUrl().getScheme();
        // A null scheme is intercepted as well.
        if (scheme != null && scheme.startsWith("http")) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        // non-http links are intercepted
        return true;
    }

    /**
     * Only switches the policy read by onReceivedSslError, so it affects only SSL errors that
     * arrive after the call.
     */
    public void setChooseDialog(boolean val) {
        this.mCustomSslDialog = val;
    }
}
