package xyz.calretra.amps.adapter.fl;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.nativead2.NativeConfigs;
import app.video.NativeVideoLayout;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedPattern;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.adapter.AmpsHost;

/**
 * The AMPS unified native flow through the FengLan adapter and the SDK's own native ad: bid, load,
 * show, click, and the creative views click too; an own API video ad plays in the media view.
 */
@RunWith(RobolectricTestRunner.class)
public class FLUnifiedNativeAdapterTest {

    @Test
    public void nativeAdBidsLoadsShowsAndItsCreativeClicks() throws Exception {
        AmpsHost host = new AmpsHost(false);
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        NativeConfigs.cache(host.activity, "fl-native", new JSONObject(), NativeConfigs.source("1", "gdt-app", "gdt-pos"));
        FLUnifiedNativeAdapter adapter = new FLUnifiedNativeAdapter();
        adapter.startBid(host.activity, AmpsHost.model("30001", "fl-native"), host);
        for (int i = 0; i < 1000 && host.events.isEmpty(); i++) {
            AmpsHost.idle();
            Thread.sleep(20);
        }
        adapter.loadNetworkAd(host.activity, AmpsHost.model("30001", "fl-native"), host);

        AMPSUnifiedNativeItem item = adapter.getNativeItems().get(0);
        AMPSUnifiedRootContainer root = new AMPSUnifiedRootContainer(host.activity);
        TextView title = new TextView(host.activity);
        ImageView image = new ImageView(host.activity);
        root.addView(title);
        root.addView(image);
        item.bindAdToRootContainer(host.activity, root, List.of(title), List.<View>of(image));
        host.activity.setContentView(root);
        AmpsHost.idle();
        image.performClick();

        assertEquals("gdt-pos", item.getTitle());
        assertEquals(List.of("onC2SBiddingSuccess 0", "onAdLoad", "onAdShow", "onAdClicked"), host.events);
    }

    @Test
    public void anOwnVideoAdShowsItsVideoInTheMediaView() throws Exception {
        AmpsHost host = new AmpsHost(false);
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        MockWebServer apiServer = new MockWebServer();
        String videoUrl = apiServer.url("/own.mp4").toString();
        JSONObject ad = new JSONObject().put("ad_id", "own-1").put("title", "own video")
                .put("app_name", "own app").put("app_version", "2.1")
                .put("video", new JSONObject().put("url", videoUrl).put("width", 640).put("height", 360));
        apiServer.enqueue(new MockResponse().setBody(new JSONObject().put("ret", 0).put("data",
                new JSONObject().put("fl-native", new JSONObject().put("list", new JSONArray().put(ad)))).toString()));
        System.setProperty("galtedor.api.url", apiServer.url("/api/ad").toString());
        try {
            NativeConfigs.cache(host.activity, "fl-native", new JSONObject(), NativeConfigs.source("0", "api-app", "api-pos"));
            FLUnifiedNativeAdapter adapter = new FLUnifiedNativeAdapter();
            adapter.loadNetworkAd(host.activity, AmpsHost.model("30001", "fl-native"), host);
            for (int i = 0; i < 1000 && host.events.isEmpty(); i++) {
                AmpsHost.idle();
                Thread.sleep(20);
            }
            AMPSUnifiedNativeItem item = adapter.getNativeItems().get(0);
            AMPSUnifiedMediaViewStub stub = new AMPSUnifiedMediaViewStub(host.activity);
            item.bindAdToMediaView(host.activity, stub, null);

            assertEquals(List.of("onAdLoad"), host.events);
            assertEquals(AMPSUnifiedPattern.AD_PATTERN_VIDEO, item.getAdPattern());
            assertEquals(videoUrl, ((NativeVideoLayout) stub.getChildAt(0)).videoUrl);
            assertEquals("2.1", item.getAppDetail().getAppVersion());
        } finally {
            System.clearProperty("galtedor.api.url");
            apiServer.shutdown();
        }
    }
}
