package ad.reward;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.telrolia.stubs.Placeholder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

/** A reward video network adapter as the round gets it from the factory: Tanx. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final RewardAdListener listener = new RewardAdListener() {
        @Override
        public void onADCached() {
            events.add("cached");
        }

        @Override
        public void onADError(int code) {
            events.add("error " + code);
        }

        @Override
        public void onShow(ReportParams of, AdResult info) {
            events.add("show");
        }

        @Override
        public void onShowFailed(int errCode) {
            events.add("show failed " + errCode);
        }

        @Override
        public void onClick(AdResult info) {
            events.add("click");
        }

        @Override
        public void onADClose() {
            events.add("close");
        }

        @Override
        public void onReward() {
            events.add("reward");
        }

        @Override
        public void onVideoComplete() {
            events.add("complete");
        }
    };

    private AdConfig config() {
        AdConfig config = new AdConfig();
        config.setContext(activity);
        config.setAppId("tanx-app");
        config.setPosId("tanx-reward");
        config.setUserId("user-1");
        return config;
    }

    /** The reward comes at the end of the video; the close only when the user closes the ad. */
    @Test
    public void tanxRewardVideoLoadsShowsRewardsAndCloses() {
        RewardAdapter adapter = AdapterFactory.createAdapterF();
        adapter.load(config(), listener);
        ShadowLooper.idleMainLooper();
        adapter.show(activity);
        ShadowLooper.idleMainLooper();
        View ad = activity.getWindow().getDecorView().findViewWithTag(Placeholder.TAG);
        ad.performClick();
        Placeholder.close(ad);
        assertEquals(Arrays.asList("cached", "show", "complete", "reward", "click", "close"), events);
    }

    @Test
    public void showBeforeLoadIsAShowFailure() {
        RewardAdapter adapter = AdapterFactory.createAdapterF();
        adapter.load(new AdConfig(), listener);
        events.clear();
        adapter.show(activity);
        assertEquals(Arrays.asList("show failed 100165"), events);
    }
}
