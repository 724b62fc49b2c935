package com.galtedor.adsdk.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import sdk.ThirdPartySdkInit;

/**
 * The splash ad as an app calls it: start the SDK, load the slot, show the ad in a container; the
 * listener hears the load, the show, a click and the close. The slot's config (one Kuaishou
 * source) is in the SDK's cache, as its config server leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdExampleTest {

    @Test
    public void loadShowClickClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ThirdPartySdkInit.init(activity);
        SplashConfigs.cache(activity, "splash-slot", SplashConfigs.source("14", "ks-app", "4000001", 0));

        List<String> events = new ArrayList<>();
        SplashAd splashAd = new SplashAd(activity, "splash-slot", new SplashAd.a_2() {
            public void onADLoaded(long expireTimestamp) { events.add("loaded"); }
            public void onADPresent() { events.add("present"); }
            public void onADError(int code) { events.add("error " + code); }
            public void onADDismissed() { events.add("dismissed"); }
            public void onNoAD() { events.add("no ad"); }
            public void onADTick(long millisUntilFinished) { }
            public void onADClicked() { events.add("clicked"); }
        });
        splashAd.setViewSize(1080, 1920);
        splashAd.h();
        ShadowLooper.idleMainLooper();

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splashAd.m(container);
        ShadowLooper.idleMainLooper();
        ViewGroup creative = (ViewGroup) container.getChildAt(0);
        System.out.println("[splash] shown: " + ((TextView) creative.getChildAt(0)).getText());
        creative.performClick();
        creative.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        splashAd.a();

        System.out.println("[splash] events: " + events);
        assertEquals("4000001", ((TextView) creative.getChildAt(0)).getText().toString());
        assertEquals(List.of("loaded", "present", "clicked", "dismissed"), events);
    }
}
