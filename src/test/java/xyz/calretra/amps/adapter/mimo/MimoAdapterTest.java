package xyz.calretra.amps.adapter.mimo;

import static org.junit.Assert.assertEquals;

import com.miui.zeus.mimo.sdk.base.BaseAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.AmpsHost;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.model.AMPSAdapterModel;

@RunWith(RobolectricTestRunner.class)
public class MimoAdapterTest {

    @Test
    public void nativeTemplateRendersShowsAndReportsClickAndClose() {
        AmpsHost host = new AmpsHost(false);
        host.loadAndShow(new MimoNativeAdapter(), AmpsHost.model("mimo-app", "mimo-native"));
        assertEquals(Arrays.asList("onAdLoad", "onRender", "onRenderSuccess", "express onRenderSuccess", "onAdShow", "onAdShow",
                "onAdClicked", "onAdClicked", "onAdDismiss", "express onAdClosed"), host.events);
    }

    @Test
    public void aTemplateThatFailsToRenderReportsOnlyTheFailure() {
        AmpsHost host = new AmpsHost(false);
        MimoNativeAdapter adapter = new MimoNativeAdapter();
        adapter.loadNetworkAd(host.activity, AmpsHost.model("mimo-app", "mimo-native"), host);
        AmpsHost.idle();
        AMPSNativeAdExpressInfo ad = adapter.getNativeListInfo().get(0);
        adapter.destroy();
        ad.setAMPSNativeAdExpressListener(host);
        ad.render();
        assertEquals(Arrays.asList("onAdLoad", "onRender", "onRenderFail -1", "express onRenderFail -1"), host.events);
    }

    /** The bid's price (a Long in the SDK's extra info) is the price of the ad handed to the app. */
    @Test
    public void bidPriceIsReadFromTheExtraInfo() {
        AmpsHost host = new AmpsHost(false);
        MimoNativeAdapter adapter = new MimoNativeAdapter();
        AMPSAdapterModel model = AmpsHost.model("mimo-app", "mimo-native");
        model.ecpm = 50;
        adapter.startBid(host.activity, model, host);
        AmpsHost.idle();
        adapter.loadNetworkAd(host.activity, model, host);
        assertEquals(0, adapter.getNativeListInfo().get(0).getECPM());
    }

    @Test
    public void winAndLossNoticesReachTheAdWithTheWinningPrice() {
        List<String> notices = new ArrayList<>();
        BaseAd ad = new BaseAd() {
            @Override
            public void sendWinNotice(long price) {
                notices.add("win " + price);
            }

            @Override
            public void sendLossNotice(long price, int reason) {
                notices.add("loss " + price + " " + reason);
            }
        };
        MimoSplashAdapter adapter = new MimoSplashAdapter();
        adapter.sendWinNoticeDefault(new AMPSBidResult(120, 100, 0, "Mimo"), ad);
        adapter.sendLossNoticeDefault(new AMPSBidResult(150, 100, 1, "JD"), ad);
        assertEquals(Arrays.asList("win 120", "loss 150 1"), notices);
    }
}
