package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad landing page's web view: only http(s) links load in it, and a bad certificate is refused. */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewClientTest {

    @Test
    public void nonHttpLinksAreKeptOutAndBadCertificatesRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdWebView webView = new AdWebView(activity, null);
        AdWebViewClient client = new AdWebViewClient(activity);
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/landing"));

        final StringBuilder answers = new StringBuilder();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.append("proceed ");
            }

            @Override
            public void cancel() {
                answers.append("cancel ");
            }
        };
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new android.net.http.SslCertificate("example.com", "test", new java.util.Date(), new java.util.Date()), "https://example.com/landing");
        client.onReceivedSslError(webView, handler, error);
        client.onReceivedSslError(webView, handler, error);
        assertEquals("cancel cancel ", answers.toString());
        assertTrue("the notice is shown once", client.mSSLDialogShown.get());
    }
}
