package xyz.calretra.amps.adapter.fl;

import static org.junit.Assert.assertEquals;

import com.galtedor.adsdk.splash.SplashConfigs;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import xyz.calretra.amps.adapter.AmpsHost;
import xyz.calretra.amps.base.AMPSBidResult;

/** The AMPS splash flow through the FengLan adapter and the SDK's own splash ad: bid, load, show, click, close. */
@RunWith(RobolectricTestRunner.class)
public class FLSplashAdapterTest {

    @Test
    public void splashAdBidsLoadsAndShows() throws Exception {
        AmpsHost host = new AmpsHost(false);
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        SplashConfigs.cache(host.activity, "fl-splash", SplashConfigs.source("1", "gdt-app", "gdt-pos", 500));
        FLSplashAdapter adapter = new FLSplashAdapter();
        host.bidAndLoad(adapter, AmpsHost.model("30001", "fl-splash"));
        adapter.sendWinNotice(new AMPSBidResult(500, 0, 0, "example"));
        adapter.destroy();

        assertEquals(List.of("onC2SBiddingSuccess 500", "onAdLoad", "onAdShow", "onAdClicked", "onAdDismiss"), host.events);
    }
}
