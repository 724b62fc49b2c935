package com.milavex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.milavex.sdk.base.activity.FeedBackAct;
import com.milavex.sdk.base.models.MilavexAdUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README example: a host app's part with the SDK's public calls. It starts the SDK, shows an
 * ad unit in a banner, and opens the feedback screen when the user closes the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MilaVexSdkExampleTest {

    @Test
    public void hostShowsABannerAndOpensFeedbackOnClose() throws Exception {
        MockWebServer sdkServer = new MockWebServer();
        MilaVexSdk.getInstance().init(RuntimeEnvironment.getApplication(),
                new MilaVexSdkConfig("demo-app", sdkServer.url("").toString()));
        final MilavexAdUnit ad = new Gson().fromJson(
                "{\"load_id\":\"load-1\",\"codeId\":\"slot-1\",\"adId\":\"creative-1\",\"creative_type\":1}",
                MilavexAdUnit.class);

        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(host, ad, true, AdSize.SIZE_320_50);
        banner.addView(banner.createAdView(320, 50));
        banner.addCloseButton();
        banner.setCloseListener(new BannerAdView.CloseListener() {
            @Override
            public void onCloseClick() {
                host.startActivity(new Intent(host, FeedBackAct.class).putExtra("info", ad));
            }
        });
        host.setContentView(banner);
        System.out.println("banner: " + banner.getChildCount() + " views, button \"" + banner.getButtonText() + "\"");

        banner.getChildAt(1).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        FeedBackAct feedback = Robolectric.buildActivity(FeedBackAct.class, started).setup().get();
        int reasons = ((RadioGroup) feedback.findViewById(R.id.fb_rg)).getChildCount();
        System.out.println("feedback screen for " + ad.getAdId() + ": " + reasons + " reasons to pick");
        assertEquals(10, reasons);
        sdkServer.shutdown();
    }
}
