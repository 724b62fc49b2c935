package ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;

import com.mcto.sspsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

/** An interstitial network adapter as the round gets it from the factory: iQiyi. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final InterstitialAdListener2 listener = new InterstitialAdListener2() {
        @Override
        public void onADError(int code) {
            events.add("error " + code);
        }

        @Override
        public void onADReceive() {
            events.add("receive");
        }

        @Override
        public void onAdClicked(AdResult adResult) {
            events.add("click");
        }

        @Override
        public void onAdClosed() {
            events.add("close");
        }

        @Override
        public void onAdExposed(ReportParams reportParams, AdResult adResult) {
            events.add("exposed");
        }
    };

    private AdConfig config(String slotId) {
        AdConfig config = new AdConfig();
        config.setContext(activity);
        config.setAppId("qy-app");
        config.setPosId(slotId);
        return config;
    }

    @Test
    public void iqiyiInterstitialLoadsShowsAndReportsClickAndClose() {
        InterstitialAdapter adapter = InterstitialAdapterFactory.createQyAdapter();
        adapter.loadAd(config("qy-interstitial"), listener);
        ShadowLooper.idleMainLooper();
        adapter.show();
        ShadowLooper.idleMainLooper();
        // The SDK shows its full-screen ad in its own dialog (ad.fullscreen).
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.qy_full_screen_main_creative).performClick();
        dialog.findViewById(R.id.qy_full_screen_ad_close_icon).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("receive", "exposed", "click", "close"), events);
    }

    /** A failed load reaches the round at once, which otherwise waits for its timeout. */
    @Test
    public void iqiyiLoadErrorReachesTheListener() {
        InterstitialAdapterFactory.createQyAdapter().loadAd(config(""), listener);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("error 100167"), events);
    }

    /** A load with a context that is not an Activity ends with its error alone, as the ad could not be shown. */
    @Test
    public void iqiyiLoadWithoutAnActivityEndsWithItsError() {
        AdConfig config = config("qy-interstitial");
        config.setContext(activity.getApplication());
        InterstitialAdapterFactory.createQyAdapter().loadAd(config, listener);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("error 100164"), events);
    }

    /** A lost bid on a Tanx ad with a price tells the SDK that the ad lost. */
    @Test
    public void tanxLossNoticeTellsTheSdkItLost() {
        TanxInterstitialAd adapter = (TanxInterstitialAd) InterstitialAdapterFactory.createTanxAdapter();
        adapter.loadAd(config("tanx-interstitial"), listener);
        ShadowLooper.idleMainLooper();
        List<String> calls = new ArrayList<>();
        TanxBiddingInfo info = new TanxBiddingInfo() {
            @Override
            public void setBidResult(boolean bidResult) {
                calls.add("bidResult " + bidResult);
            }
        };
        adapter.tableScreenAd = (ITanxTableScreenExpressAd) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ITanxTableScreenExpressAd.class}, (proxy, method, args) -> {
            calls.add(method.getName());
            return method.getName().equals("getBidInfo") ? new BidInfo(500, null) : method.getName().equals("getBiddingInfo") ? info : null;
        });
        adapter.sendLossNotification(600, 1);
        assertTrue(calls.toString(), calls.contains("setBiddingResult"));
        assertTrue(calls.toString(), calls.contains("bidResult false"));
    }
}
