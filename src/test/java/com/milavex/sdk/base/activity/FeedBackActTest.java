package com.milavex.sdk.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.milavex.sdk.AdConfig2;
import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.MilaVexSdkConfig;
import com.milavex.sdk.R;
import com.milavex.sdk.base.models.MilavexAdUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActTest {

    private final MockWebServer server = new MockWebServer();
    private FeedBackAct activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        MilaVexSdk.getInstance().init(app, new MilaVexSdkConfig("app-1", server.url("").toString().replaceAll("/$", "")));
        AdConfig2.getInstance().configure(false, false, true, 0, server.url("/ticks").toString(), 3, 50);
        MilavexAdUnit unit = new Gson().fromJson(
                "{\"load_id\":\"load-1\",\"codeId\":\"slot-1\",\"adId\":\"creative-1\",\"ad_type\":3}", MilavexAdUnit.class);
        Intent intent = new Intent(app, FeedBackAct.class).putExtra("info", unit);
        activity = Robolectric.buildActivity(FeedBackAct.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void submitPostsTheChosenReasonAndTextThenFinishes() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        activity.findViewById(R.id.fb_rb_other).performClick();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("too loud");
        activity.findViewById(R.id.feedback_submit).performClick();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/v1/sdk/feedback", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals(10, body.getInt("ft"));
        assertEquals("too loud", body.getString("det"));
        assertEquals("load-1", body.getString("lid"));
        assertEquals("slot-1", body.getString("sid"));
        assertEquals("creative-1", body.getString("crid"));
        assertEquals("app-1", body.getString("apid"));
        idleUntilFinishing();
        assertTrue(activity.isFinishing());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedPostReportsTheFeedbackErrorAndFinishes() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{}"));
        activity.findViewById(R.id.fb_rb_jump).performClick();
        activity.findViewById(R.id.feedback_submit).performClick();

        assertEquals("/api/v1/sdk/feedback", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        idleUntilFinishing();
        RecordedRequest report = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/ticks", report.getPath());
        JSONObject body = new JSONObject(report.getBody().readUtf8());
        assertEquals("Feedback", body.getString("name"));
        assertEquals(4, body.getInt("ft"));
        assertTrue(activity.isFinishing());
    }

    /** A 200 answer whose body is not JSON is reported as a feedback error and the screen finishes. */
    @Test
    public void answerThatIsNotJsonReportsTheFeedbackErrorAndFinishes() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setBody("{}"));
        activity.findViewById(R.id.fb_rb_jump).performClick();
        activity.findViewById(R.id.feedback_submit).performClick();

        assertEquals("/api/v1/sdk/feedback", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        idleUntilFinishing();
        assertTrue(activity.isFinishing());
        RecordedRequest report = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("Feedback", new JSONObject(report.getBody().readUtf8()).getString("name"));
    }

    @Test
    public void submitWithoutAReasonSendsNothing() throws Exception {
        activity.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请先选择反馈原因", ShadowToast.getTextOfLatestToast());
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    private void idleUntilFinishing() throws InterruptedException {
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
