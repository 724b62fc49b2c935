package ads.reward;

import android.app.Activity;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sdk.ThirdPartySdkInit;

/**
 * Example: an app's use of the public rewarded video, RewardVideoAd2. The ad SDK starts with the
 * app; the slot's config (here already in the SDK's cache) names one network source. showAd()
 * loads the round; once the ad is cached, bindContext(activity) shows it; the reward and the close
 * come back through the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAd2ExampleTest {
    private RewardVideoAd2 ad;
    private boolean done;

    @Test
    public void loadThenShow() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ThirdPartySdkInit.init(activity);
        RewardVideoRoundTest.cache(activity, "reward-slot", RewardVideoRoundTest.source("43", 1, "tanx-reward", 300, 1));

        // The app's part.
        ad = new RewardVideoAd2(activity, "reward-slot", 1, new RewardVideoAd2.RewardAdListener() {
            public void onADCached() {
                System.out.println("[reward] ready, price " + ad.getType());
                ad.bindContext(activity);
            }
            public void onADShow() { System.out.println("[reward] shown"); }
            public void onVideoPlayStart() { System.out.println("[reward] playing"); }
            public void onVideoComplete() { System.out.println("[reward] played to the end"); }
            public void onReward() { System.out.println("[reward] reward earned"); }
            public void onADClick() { System.out.println("[reward] clicked"); }
            public void onADError(int code) { System.out.println("[reward] error " + code); done = true; }
            public void onADClose() { System.out.println("[reward] closed"); done = true; ad.destroyAd(); }
        });
        ad.showAd();

        for (int i = 0; i < 250 && !done; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
