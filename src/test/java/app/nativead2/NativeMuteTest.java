package app.nativead2;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ad.feed.NativeAdItem;

import com.galtedor.adsdk.nativ.NativeAdData;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import sdk.ThirdPartySdkInit;

/**
 * NativeAd2.setMuted(true) reaches the video options the loaded GDT ad hands its SDK, and the slot's
 * auto play on the mobile network reaches the ad's video.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeMuteTest {

    @Test
    public void mutedRoundMutesTheNetworkVideo() throws Exception {
        assertTrue(load(new JSONObject(), true).buildVideoOption().getAutoPlayMuted());
    }

    @Test
    public void mobileNetworkAutoPlayReachesTheVideo() throws Exception {
        assertTrue(load(new JSONObject().put("is_auto_play_mobile_network", 1), false).buildRequestInfo().autoPlay);
    }

    private static NativeAdItem load(JSONObject settings, boolean muted) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ThirdPartySdkInit.init(activity);
        NativeConfigs.cache(activity, "native-slot", settings, NativeConfigs.source("1", "gdt-app", "gdt-pos"));

        List<NativeAdData> ads = new ArrayList<>();
        NativeAd2 nativeAd = new NativeAd2(activity, "native-slot", 320, 180, 1, new NativeAd2.NativeAdListener2() {
            public void onADError(int code) { }
            public void onADLoaded(List<NativeAdData> list) { ads.addAll(list); }
            public void onNoAD() { }
        });
        nativeAd.setMuted(muted);
        nativeAd.pause();
        for (int i = 0; i < 1000 && ads.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return ads.get(0).nativeAdItem;
    }
}
