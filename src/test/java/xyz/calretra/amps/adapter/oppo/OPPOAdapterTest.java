package xyz.calretra.amps.adapter.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.heytap.msp.mobad.api.MobAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import xyz.calretra.amps.adapter.AmpsHost;
import xyz.calretra.amps.config.AMPSPrivacyConfig;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;

@RunWith(RobolectricTestRunner.class)
public class OPPOAdapterTest {

    @Test
    public void bannerLoadsShowsAndReportsClickAndClose() {
        AmpsHost host = new AmpsHost(false);
        host.loadAndShow(new OPPOBannerAdapter(), AmpsHost.model("30001", "oppo-banner"));
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClicked", "onAdDismiss"), host.events);
    }

    @Test
    public void unifiedNativeItemReportsExposureAndClick() {
        AmpsHost host = new AmpsHost(false);
        host.loadAndShow(new OPPOUnifiedNativeAdapter(), AmpsHost.model("30001", "oppo-unified"));
        assertEquals(Arrays.asList("onAdLoad", "item title=oppo-unified", "onAdShow", "item onADExposed", "onAdClicked", "item onADClicked"), host.events);
    }

    @Test
    public void initFailureFailsTheLoad() {
        AmpsHost host = new AmpsHost(false);
        host.loadAndShow(new OPPOInterstitialAdapter(), AmpsHost.model("not-a-number", "oppo-interstitial"));
        assertTrue(host.events.toString(), host.events.get(0).startsWith("onAdFailed 20002"));
    }

    @Test
    public void phoneStateFollowsItsOwnSetting() {
        AmpsHost host = new AmpsHost(false);
        AMPSInitAdapterConfig config = AmpsHost.config("30001");
        config.setPrivacyConfig(new AMPSPrivacyConfig() {
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }
        });
        OPPOInitMediation.getInstance().initSDK(config, null);
        assertFalse(MobAdManager.getInstance().getInitParams().getMobCustomController().isCanUsePhoneState());
    }
}
