package xyz.calretra.amps.adapter.yk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.LocalAdServer;
import com.ixvovo.openadsdk.R;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.template.rendering.reward.activity.RewardAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import xyz.calretra.amps.adapter.AmpsHost;

@RunWith(RobolectricTestRunner.class)
public class YKAdapterTest {

    private LocalAdServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalAdServer();
        FanTiAdSdk.setServerUrl(server.url());
    }

    @After
    public void stopServer() {
        FanTiAdSdk.setServerUrl(null);
        server.stop();
    }

    /** Lets the worker threads (ad server, image) answer and the main looper run their results. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private RewardAdActivity showRewardScreen(AmpsHost host) throws InterruptedException {
        YKRewardVideoAdapter adapter = new YKRewardVideoAdapter();
        adapter.loadNetworkAd(host.activity, AmpsHost.model("yk-app", "yk-slot"), host);
        await(() -> host.saw("onAdLoad"));
        adapter.showAd(host.activity);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        RewardAdActivity screen = Robolectric.buildActivity(RewardAdActivity.class, intent).setup().get();
        await(() -> host.saw("onAdShow"));
        return screen;
    }

    /** YK init reports success, so the ad loads; the screen reports click, reward and close. */
    @Test
    public void rewardScreenRewardsWhenWatchedAndCloses() throws Exception {
        AmpsHost host = new AmpsHost(false);
        RewardAdActivity screen = showRewardScreen(host);
        screen.findViewById(R.id.reward_ad_btn_download).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        screen.findViewById(R.id.reward_ad_close).performClick();
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClicked", "onRewardArrived true", "onAdDismiss"), host.events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void interstitialShowsInADialogAndReportsClickAndClose() throws Exception {
        AmpsHost host = new AmpsHost(false);
        YKInterstitialAdapter adapter = new YKInterstitialAdapter();
        adapter.loadNetworkAd(host.activity, AmpsHost.model("yk-app", "yk-slot"), host);
        await(() -> host.saw("onAdLoad"));
        adapter.showAd(host.activity);
        await(() -> host.saw("onAdShow"));
        ViewGroup card = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        card.getChildAt(0).performClick();
        card.getChildAt(1).performClick();
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClicked", "onAdDismiss"), host.events);
    }

    /** A video reports render success twice; the server's check grants the reward with its extras. */
    @Test
    public void videoRewardIsGrantedByTheServerCheck() throws Exception {
        String videoUrl = server.url() + "/video.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));
        server.adExtra = ",\"video\":{\"url\":\"" + videoUrl + "\"},\"reward_valid_type\":\"server\"";
        AmpsHost host = new AmpsHost(false);
        showRewardScreen(host);
        await(() -> server.requests.stream().anyMatch(request -> request.startsWith("/reward/token")));
        for (int second = 0; second < 4 && !host.saw("onRewardArrived true"); second++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            await(() -> host.saw("onRewardArrived true"));
        }
        assertTrue(host.events.toString(), host.saw("onRewardArrived true"));
    }
}
