package com.galtedor.adsdk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.base.RewardAdListeners;
import com.galtedor.adsdk.comm.AdParser;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


import adconfig.Bounds;
import ads.interstitial.AdServer;
import ads.reward.RewardAdCache;
import ads.reward.RewardAdData;
import ads.reward.RewardVideoAdManager;

/** The reward screen with an API image ad handed through RewardAdCache: it plays, rewards and closes; a video ad's cover is its background. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoScreenTest {
    private AdServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Serves a PNG (AdServer), starts the SDK and returns the host activity. */
    private Activity serveImageAndStart() throws Exception {
        server = new AdServer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        GaltedorSDK.getInstance().init(host.getApplication(), null);
        return host;
    }

    /** A video ad's cover, as AdParser reads it from the API ad, is the screen's background. */
    @Test
    public void videoAdCoverIsTheBackground() throws Exception {
        Activity host = serveImageAndStart();
        RewardAdData data = new RewardAdData(host);
        AdParser.parseVideo(host, data, new JSONObject().put("url", server.imageUrl().replace(".png", ".mp4")).put("cover", server.imageUrl()), true);
        RewardVideoAdManager manager = new RewardVideoAdManager(host, "app-1", "pos-2", 1, null);
        RewardAdCache.getInstance().addAdData(manager, data);

        Intent intent = new Intent(host, MHRewardVideoNewActivity.class).putExtra("ad_key", manager.hashCode());
        ImageView background = Robolectric.buildActivity(MHRewardVideoNewActivity.class, intent).setup().get()
                .findViewById(R.id.mh_sdk_reward_bg_iv);
        for (int i = 0; i < 1000 && !showsImage(background); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(showsImage(background));
    }

    private static boolean showsImage(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    @Test
    public void playsRewardsAndCloses() throws Exception {
        Activity host = serveImageAndStart();
        final List<String> events = new ArrayList<>();
        RewardAdData data = new RewardAdData(host);
        // As RewardVideoAdManager fills an API image ad: the image in landingUrl, 15 s in bannerType.
        data.landingUrl = server.imageUrl();
        data.bannerType = 15000;
        data.description = "title";
        data.setAdListener(new RewardAdListeners.RewardListener() {
            public void onVideoStart() {
                events.add("start");
            }

            public void onPrepared() {
                events.add("prepared");
            }

            public void onReward() {
                events.add("reward");
            }

            public void onVideo25Per() {
                events.add("25%");
            }

            public void onVideo50Per() {
                events.add("50%");
            }

            public void onVideo75Per() {
                events.add("75%");
            }

            public void onVideoEnd() {
                events.add("end");
            }

            public void onVideoClose() {
                events.add("close");
            }

            public void onDownloadStarted() {
            }

            public void onDownloadFinished() {
            }

            public void onAdClick(Bounds bounds) {
                events.add("click");
            }
        });
        RewardVideoAdManager manager = new RewardVideoAdManager(host, "app-1", "pos-1", 1, null);
        RewardAdCache.getInstance().addAdData(manager, data);

        Intent intent = new Intent(host, MHRewardVideoNewActivity.class).putExtra("ad_key", manager.hashCode());
        ActivityController<MHRewardVideoNewActivity> controller = Robolectric.buildActivity(MHRewardVideoNewActivity.class, intent).setup();
        MHRewardVideoNewActivity screen = controller.get();
        assertNull("the ad is taken once", RewardAdCache.getInstance().getAdDataByKey(manager.hashCode()));
        for (int i = 0; i < 250 && !events.contains("start"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mh_end_card_layout).getVisibility());

        screen.findViewById(R.id.mh_sdk_reward_end_close).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("[prepared, start, 25%, 50%, 75%, end, reward, close]", events.toString());
    }
}
