package ad.feed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedor.adsdk.GaltedorSDK;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ad.install.QyEventServer;
import model.AdConfig;
import sdk.ThirdPartySdkInit;
import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.adapter.jd.JDInitMediation;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;

/** A native ad through one network (GDT): loaded, shown in its container, exposed, clicked; the loaders' bid notices and reports. */
@RunWith(RobolectricTestRunner.class)
public class NativeFeedTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final List<NativeAdItem> ads = new ArrayList<>();

    @Before
    public void startSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ThirdPartySdkInit.init(activity);
    }

    private AdConfig config(String posId) {
        AdConfig config = new AdConfig();
        config.setContext(activity);
        config.setPosId(posId);
        config.setAdCount(1);
        config.setRequestCount(1);
        return config;
    }

    private void load(AdLoader loader, AdConfig config) {
        loader.load(config, new AdLoadListener() {
            public void onADLoaded(List<NativeAdItem> adList) { events.add("loaded " + adList.size()); ads.addAll(adList); }
            public void onADError(int errCode) { events.add("error " + errCode); }
        });
        ShadowLooper.idleMainLooper();
    }

    private long logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(start)).count();
    }

    @Test
    public void gdtNativeAdIsShownExposedAndClicked() {
        load(AdLoaderFactory.createRewardLoader(), config("gdt-native"));
        assertEquals(List.of("loaded 1"), events);
        NativeAdItem ad = ads.get(0);

        ViewGroup container = ad.createAdContainer(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getPosId());
        container.addView(title);
        ad.registerClickView(new RecordingInteractionListener(events), container, List.of(title), List.of(title));
        activity.setContentView(container);
        ShadowLooper.idleMainLooper();
        title.performClick();

        assertEquals(List.of("loaded 1", "exposed", "clicked"), events);
        assertEquals("gdt-native", title.getText().toString());
    }

    @Test
    public void aGdtAdThatWonTheRoundGetsItsWinNotice() {
        AdConfig config = config("gdt-native");
        config.setPriceType(2);
        config.setFloorPrice(100);
        config.setBasePrice(200);
        load(AdLoaderFactory.createRewardLoader(), config);
        ads.get(0).sendWinNotification(150);

        assertEquals(1, logs("galtedor_NAI", "gdt sendWinNotification"));
    }

    @Test
    public void csjNativeAdLoads() {
        AdConfig config = config("csj-feed");
        config.setAppId("csj-app");
        load(AdLoaderFactory.createInterstitialLoader(), config);

        assertEquals(List.of("loaded 1"), events);
    }

    @Test
    public void csjAnswersOnceWhenEveryAdMissesTheFloor() {
        AdConfig config = config("csj-feed");
        config.setAppId("csj-app");
        config.setAdCount(2);
        config.setFloorPrice(100);
        load(AdLoaderFactory.createInterstitialLoader(), config);

        assertEquals(List.of("error 100172"), events);
    }

    @Test
    public void ksAndJdReportAnAdWithoutPriceOnce() {
        AMPSSDK.init(activity);
        JDInitMediation.getInstance().initSDK(new AMPSInitAdapterConfig("jd-app", "Typhoon"), null);
        ShadowLooper.idleMainLooper();
        for (AdLoader loader : List.of(AdLoaderFactory.createNativeLoader(), AdLoaderFactory.createSplashLoader())) {
            AdConfig config = config("1001");
            config.setAppId("app-1");
            config.setPriceType(1);
            config.setFloorPrice(100);
            load(loader, config);
        }

        assertEquals(List.of("error 100172", "error 100172"), events);
        assertEquals(2, logs(GaltedorSDK.logPrefix + "Report", "reportFail"));
    }

    /** The item's title is the iQiyi ad's name (its app's name), its description the ad's title. */
    @Test
    public void qyDropsAnAdWhoseTitleHoldsABannedWord() throws Exception {
        QyEventServer server = new QyEventServer();
        server.adAnswer = "{\"ads\":[{\"id\":\"qy-1\",\"creative\":{\"title\":\"Typhoon gear\"},"
                + "\"appInfo\":{\"appName\":\"Banned app\"},\"adExtra\":{\"price\":\"0\"}}]}";
        AdConfig config = config("qy-native");
        config.setAppId("qy-app");
        config.setKeywords("Banned");
        load(AdLoaderFactory.createDrawLoader(), config);
        for (int i = 0; i < 1000 && events.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        server.stop();

        assertEquals(List.of("error 100172"), events);
    }
}
