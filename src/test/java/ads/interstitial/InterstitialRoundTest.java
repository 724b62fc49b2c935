package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.telrolia.stubs.Placeholder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import sdk.ThirdPartySdkInit;

/**
 * The interstitial round (InterstitialAd2 over InterstitialAd3): the slot's config from the config
 * server, its sources loaded at once, the best price under the config's timeout, then one show.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialRoundTest {
    private Activity activity;
    private AdServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ThirdPartySdkInit.init(activity);
        server = new AdServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private InterstitialAd2 load(String slot) {
        InterstitialAd2 ad = new InterstitialAd2(activity, slot);
        ad.setListener(new RecordingAdListener(events));
        ad.loadAd();
        return ad;
    }

    /** Runs the main looper until the listener has heard the given event (HTTP answers on other threads). */
    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 250 && !events.contains(event); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private View creative() {
        return activity.getWindow().getDecorView().findViewWithTag(Placeholder.TAG);
    }

    @Test
    public void networkAdIsShownClickedAndClosedOnce() throws Exception {
        server.config(2000, 0, AdServer.source("1", 1, "gdt-pos", 300));
        InterstitialAd2 ad = load("slot-gdt");
        await("receive");
        ad.show();
        ShadowLooper.idleMainLooper();
        creative().performClick();
        Placeholder.close(creative());
        ShadowLooper.idleMainLooper();
        ad.show();
        ShadowLooper.idleMainLooper();
        assertEquals("[receive, exposed, click, close, error 100165]", events.toString());
    }

    @Test
    public void apiAdIsShownInTheDialog() throws Exception {
        server.config(2000, 0, AdServer.source("0", 0, "api-pos", 300));
        server.apiAd("slot-api", "API ad");
        InterstitialAd2 ad = load("slot-api");
        await("receive");
        ad.show();
        await("exposed");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[receive, exposed]", events.toString());
    }

    @Test
    public void bestPriceWinsTheRound() throws Exception {
        server.config(2000, 1, AdServer.source("1", 1, "gdt-pos", 300), AdServer.source("43", 1, "tanx-pos", 500));
        InterstitialAd2 ad = load("slot-bid");
        await("receive");
        assertEquals(500, ad.getBidPrice());
        ad.show();
        ShadowLooper.idleMainLooper();
        assertEquals("tanx-pos", ((TextView) ((android.view.ViewGroup) creative()).getChildAt(0)).getText().toString());
    }

    /** A source that has not answered when the time is up is left out; the round ends with what loaded. */
    @Test
    public void timeoutEndsTheRoundWithWhatLoaded() throws Exception {
        server.apiGate = new CountDownLatch(1);
        server.config(300, 0, AdServer.source("0", 0, "api-pos", 900), AdServer.source("1", 1, "gdt-pos", 300));
        InterstitialAd2 ad = load("slot-timeout");
        for (int i = 0; i < 250 && !(ad.delegate.adList.size() == 2 && ad.delegate.adList.get(1).getLoadResult() == 1); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[]", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("[receive]", events.toString());
        assertEquals(300, ad.getBidPrice());
    }

    @Test
    public void noFillEndsTheRoundWithAnError() throws Exception {
        server.config(2000, 0, AdServer.source("1", 1, "", 300));
        load("slot-empty");
        await("error 102006");
        assertEquals("[error 102006]", events.toString());
    }
}
