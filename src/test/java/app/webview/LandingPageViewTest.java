package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;
import com.mcto.sspsdk.R;
import com.mcto.sspsdk.component.webview.QyWebViewDataBean;
import com.mcto.sspsdk.download.DownloadManager;
import com.mcto.sspsdk.ssp.activity.LandingPageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.download2.DownloadTask;

/** The SDK's landing page: made by its landing screen, its download button and the links it opens. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageViewTest {
    private Application app;

    @Before
    public void startSdk() {
        app = RuntimeEnvironment.getApplication();
        QySdk.init(app, QySdkConfig.newAdConfig().appId("qy-app").build());
    }

    private LandingPageView open(JSONObject fields) {
        LandingPageActivity.start(app, new QyWebViewDataBean(fields));
        Intent started = shadowOf(app).getNextStartedActivity();
        LandingPageActivity activity = Robolectric.buildActivity(LandingPageActivity.class, started).setup().get();
        return (LandingPageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void downloadButtonHandsTheAppToTheSdk() throws Exception {
        LandingPageView page = open(new JSONObject().put("pageUrl", "http://localhost:1/page")
                .put("landingUrl", "http://localhost:1/page").put("downloadUrl", "http://localhost:1/game.apk")
                .put("appName", "Game").put("extInfo", "{}").put("adLandingPage", true).put("showDownloadButton", true));
        assertEquals("http://localhost:1/page", shadowOf(page.getWebView()).getLastLoadedUrl());

        ((ViewGroup) page.findViewById(R.id.qy_web_view_download_btn)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        DownloadTask task = DownloadManager.getTaskDao(DownloadManager.getInstance()).<DownloadTask>getAll().get(0);
        assertEquals("Game", task.getAppName());
        assertEquals("http://localhost:1/game.apk", task.getDownloadUrl());
    }

    @Test
    public void pageLinksOpenPhoneAndAppsOnlyAfterATouchWhenAsked() throws Exception {
        LandingPageView page = open(new JSONObject().put("pageUrl", "http://localhost:1/page")
                .put("requiresTouchToOpen", true));
        WebView web = page.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());

        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.game"));
        assertNull(shadowOf(app).getNextStartedActivity());
        page.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0));
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.game"));
        assertEquals("market://details?id=com.example.game", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
