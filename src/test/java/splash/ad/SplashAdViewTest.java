package splash.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQySplash;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;
import com.mcto.sspsdk.R;
import com.mcto.sspsdk.constant.ClickType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import listener.AdEvent;
import listener.AdListener2;
import model.AdData;

/** The SDK's splash view: its creative, title and countdown, its clicks and its close. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdViewTest {

    private static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void loadedSplashShowsCountsDownAndReportsClickAndSkip() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QySdk.init(activity, QySdkConfig.newAdConfig().appId("qy-app").build());
        List<IQySplash> loaded = new ArrayList<>();
        QySdk.getAdClient().createAdNative(activity).loadSplashAd(QyAdSlot.newQySplashAdSlot().codeId("qy-splash").setCountdownStyle(1).build(),
                new IQYNative.SplashAdListener() {
                    public void onSplashAdLoad(IQySplash splash) { loaded.add(splash); }
                    public void onTimeout() { }
                    public void onError(int code, String message) { }
                });
        ShadowLooper.idleMainLooper();
        List<String> events = new ArrayList<>();
        IQySplash splash = loaded.get(0);
        splash.setSplashInteractionListener(new IQySplash.IAdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdSkip() { events.add("skip"); }
            public void onAdTimeOver() { events.add("time over"); }
            public void onAdClick() { events.add("click"); }
        });
        View view = splash.getSplashView();
        activity.setContentView(view, new FrameLayout.LayoutParams(-1, -1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("qy-splash", ((TextView) view.findViewById(R.id.qy_splash_tittle)).getText().toString());
        TextView countdown = view.findViewById(R.id.qy_splash_countdown);
        assertEquals("4 关闭", countdown.getText().toString());

        touch(view.findViewById(R.id.qy_splash_normal_title_banner), 1, 1);
        Thread.sleep(510);
        touch(countdown, 1, 1);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(List.of("show", "click", "skip"), events);
    }

    /** The view holds its listener weakly; this field keeps it from being collected mid-test. */
    private AdListener2 listener;

    /** Below the click ratio, the first touch on the countdown's rim is a click; later ones close. */
    @Test
    public void countdownRimClicksOnceBelowTheClickRatio() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdView view = new SplashAdView(activity);
        List<ClickType> events = new ArrayList<>();
        listener = new AdListener2() {
            public void onCountdown(int value) { }
            public void onAdEvent(AdEvent event) { events.add(event.getClickType()); }
        };
        view.setListener(listener);
        view.bind(new AdData(new JSONObject("{\"creative\":{\"type\":\"image\",\"url\":\"u\"},"
                + "\"adConfig\":{\"interactiveStyle\":11},\"shake\":{\"clickRatio\":50}}")), true, QyAdSlot.newQySplashAdSlot().build());
        activity.setContentView(view);

        touch(view.countDownView, 1, 1);
        Thread.sleep(510);
        touch(view.countDownView, 1, 1);
        assertEquals(List.of(ClickType.CLOSE_ACT, ClickType.CLOSE), events);
    }
}
