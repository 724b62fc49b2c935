package xyz.calretra.amps.adapter.iqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mcto.sspsdk.IQyNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.install.QyEventServer;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.adapter.AmpsHost;
import xyz.calretra.amps.model.AMPSAdapterModel;

@RunWith(RobolectricTestRunner.class)
public class IQYAdapterTest {

    @Test
    public void rewardVideoRewardsAndReportsClickAndClose() {
        AmpsHost host = new AmpsHost(false);
        host.loadAndShow(new IQYRewardVideoAdapter(), AmpsHost.model("iqy-app", "iqy-reward"));
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onVideoComplete", "onRewardArrived true", "onAdClicked", "onAdDismiss"), host.events);
    }

    /**
     * The load that follows a won bid reports the bid's ad at once, without a second request. The
     * SDK's native load asks its server (here on localhost).
     */
    @Test
    public void bidThenLoadReusesTheBidAd() throws Exception {
        QyEventServer server = new QyEventServer();
        server.adAnswer = "{\"ads\":[{\"id\":\"iqy-native\",\"creative\":{\"title\":\"iqy-native\"},\"adExtra\":{\"price\":\"0\"}}]}";
        AmpsHost host = new AmpsHost(false);
        IQYUnifiedNativeAdapter adapter = new IQYUnifiedNativeAdapter();
        AMPSAdapterModel model = AmpsHost.model("iqy-app", "iqy-native");
        adapter.startBid(host.activity, model, host);
        for (int i = 0; i < 1000 && host.events.isEmpty(); i++) {
            Thread.sleep(10);
            AmpsHost.idle();
        }
        adapter.loadNetworkAd(host.activity, model, host);
        assertEquals(Arrays.asList("onC2SBiddingSuccess 0", "onAdLoad"), host.events);
        server.stop();
    }

    @Test
    public void videoTemplateOneBindsTheVideoListener() {
        AmpsHost host = new AmpsHost(false);
        List<String> calls = new ArrayList<>();
        IQyNativeAd videoAd = (IQyNativeAd) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IQyNativeAd.class}, (proxy, method, args) -> {
            calls.add(method.getName());
            return method.getName().equals("getTemplateType") ? 1 : null;
        });
        IQYUnifiedNativeAdapter adapter = new IQYUnifiedNativeAdapter();
        adapter.convertEntryFromAdapterResponse(videoAd).bindAdToMediaView((Activity) host.activity, new AMPSUnifiedMediaViewStub(host.activity), null);
        assertTrue(calls.toString(), calls.contains("setAppVideoAdListener"));
    }
}
