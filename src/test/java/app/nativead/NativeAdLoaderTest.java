package app.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyNativeAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;
import com.mcto.sspsdk.R;
import com.mcto.sspsdk.component.imageview.QYNiceImageView;
import com.mcto.sspsdk.download.DownloadManager;
import com.mcto.sspsdk.ssp.activity.LandingPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.install.QyEventServer;
import app.download2.DownloadTask;

/**
 * The iQiyi SDK's native loads as the stand-in hands them to NativeAdLoader2: the SDK's server
 * (on localhost) answers, and the loaded NativeAdBase binds the app's views.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    private static final String AD = "{\"ads\":[{\"id\":\"ad-7\",\"clickUrl\":\"http://localhost/landing\","
            + "\"creative\":{\"title\":\"qy-slot\",\"url\":\"placeholder:qy-slot\"}%s}]}";

    private QyEventServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final List<IQyNativeAd> ads = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new QyEventServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        QySdk.init(activity, QySdkConfig.newAdConfig().appId("qy-app").build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void load(QyAdSlot slot) throws InterruptedException {
        QySdk.getAdClient().createAdNative(activity).loadNativeAd(slot, new IQYNative.QYNativeAdListener() {
            @Override
            public void onNativeAdLoad(List<IQyNativeAd> list) {
                ads.addAll(list);
                events.add("load");
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }
        });
        // The SDK's timer runs on the (fake) clock, which moves on as the main looper idles.
        for (int i = 0; i < 300 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Binds the ad to a container with one title view, shown in the activity. */
    private TextView render(IQyNativeAd ad, View negativeView) {
        FrameLayout container = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        container.addView(title);
        activity.setContentView(container);
        ad.registerViewForInteraction(container, Collections.<View>singletonList(title), null, negativeView,
                new IQyNativeAd.IQyNativeAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, IQyNativeAd ad) {
                        events.add("click");
                    }

                    @Override
                    public void onAdButtonClick(View view, IQyNativeAd ad) {
                        events.add("button");
                    }

                    @Override
                    public void onAdClose(IQyNativeAd ad) {
                        events.add("close");
                    }

                    @Override
                    public void onAdShow(IQyNativeAd ad) {
                        events.add("show");
                    }
                });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return title;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bannerAdIsLoadedShownAndClicked() throws Exception {
        server.adAnswer = String.format(AD, "");
        load(QyAdSlot.newQyNativeAdSlot().codeId("qy-slot").adType(2).build());
        assertEquals("load", events.get(0));
        assertNotNull(server.await("type=BANNER&slotFlag=100&codeId=qy-slot"));
        IQyNativeAd ad = ads.get(0);
        assertEquals("qy-slot", ad.getTitle());

        TextView title = render(ad, null);
        tap(title);

        assertEquals("[load, show, click]", events.toString());
        assertNotNull(server.await("event=AD_EVENT_IMPRESSION&ad=ad-7"));
        assertNotNull(server.await("event=AD_EVENT_CLICK&ad=ad-7"));
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingPageActivity.class.getName(), landing.getComponent().getClassName());
    }

    /** A download ad's click opens a landing page whose download button hands the app to the SDK. */
    @Test
    public void downloadAdsLandingPageOffersTheApp() throws Exception {
        server.adAnswer = String.format(AD, ",\"clickType\":\"download\",\"downloadUrl\":\"http://localhost/game.apk\","
                + "\"appInfo\":{\"appName\":\"Game\"}");
        load(QyAdSlot.newQyNativeAdSlot().codeId("qy-slot").adType(2).build());
        tap(render(ads.get(0), null));

        Intent landing = shadowOf(activity).getNextStartedActivity();
        LandingPageActivity page = Robolectric.buildActivity(LandingPageActivity.class, landing).setup().get();
        ((ViewGroup) page.findViewById(R.id.qy_web_view_download_btn)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        DownloadTask task = DownloadManager.getTaskDao(DownloadManager.getInstance()).<DownloadTask>getAll().get(0);
        assertEquals("Game", task.getAppName());
    }

    @Test
    public void splashAdIsHandedOverOnceItsImageLoaded() throws Exception {
        server.adAnswer = String.format(AD, "");
        load(QyAdSlot.newQySplashAdSlot().codeId("qy-slot").adType(3).timeout(3000).build());
        assertEquals("[load]", events.toString());
        assertNotNull(server.await("type=SPLASH&slotFlag=100&codeId=qy-slot"));
        assertTrue(ads.get(0).getAdView() instanceof QYNiceImageView);
    }

    /** An answer without an ad leaves the splash to its timeout (code 11), at least 1380 ms. */
    @Test
    public void splashWithoutAdTimesOut() throws Exception {
        load(QyAdSlot.newQySplashAdSlot().codeId("qy-slot").adType(3).timeout(500).build());
        assertEquals("[error 11]", events.toString());
    }

    /** Negative feedback closes the ad and is reported as a click on the NEGATIVE area. */
    @Test
    public void negativeFeedbackClosesTheAd() throws Exception {
        server.adAnswer = String.format(AD, "");
        load(QyAdSlot.newQyNativeAdSlot().codeId("qy-slot").adType(2).build());
        TextView close = new TextView(activity);
        render(ads.get(0), close);
        tap(close);

        assertEquals("[load, show, close]", events.toString());
        assertNotNull(server.await("KEY_CLICK_AREA=NEGATIVE"));
    }

    /** A shake ad, while its action is started, turns a shake of the device into a click. */
    @Test
    public void shakeAdClicksOnShake() throws Exception {
        server.adAnswer = String.format(AD, ",\"interactionType\":4,\"shake\":{\"enabled\":true,\"strength\":10,\"count\":1}");
        load(QyAdSlot.newQySplashAdSlot().codeId("qy-slot").adType(3).timeout(3000).build());
        IQyNativeAd ad = ads.get(0);
        render(ad, null);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        ad.setActionStart();

        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30, 0, 0}).build());
        ShadowLooper.idleMainLooper();
        ad.setActionStop();

        assertEquals("[load, show, click]", events.toString());
        assertNotNull(server.await("KEY_CLICK_AREA=SHAKE"));
    }
}
