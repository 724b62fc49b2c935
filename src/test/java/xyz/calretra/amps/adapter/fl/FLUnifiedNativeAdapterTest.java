package xyz.calretra.amps.adapter.fl;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.nativead2.NativeConfigs;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.adapter.AmpsHost;

/** The AMPS unified native flow through the FengLan adapter and the SDK's own native ad: bid, load, show, click; the creative views click too. */
@RunWith(RobolectricTestRunner.class)
public class FLUnifiedNativeAdapterTest {

    @Test
    public void nativeAdBidsLoadsShowsAndItsCreativeClicks() throws Exception {
        AmpsHost host = new AmpsHost(false);
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        NativeConfigs.cache(host.activity, "fl-native", new JSONObject(), NativeConfigs.source("1", "gdt-app", "gdt-pos"));
        FLUnifiedNativeAdapter adapter = new FLUnifiedNativeAdapter();
        adapter.startBid(host.activity, AmpsHost.model("30001", "fl-native"), host);
        for (int i = 0; i < 100 && host.events.isEmpty(); i++) {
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
}
