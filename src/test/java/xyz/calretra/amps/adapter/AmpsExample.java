package xyz.calretra.amps.adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;

/**
 * README example: the host's part of the AMPS core. It initialises the channels, then creates each
 * adapter by class name as the core does and takes it through bid, load, show, click, close and the
 * win notice, printing each callback. Run: mvn -B -q test -Dtest=AmpsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AmpsExample {

    private static final String APP_ID = "30001";

    private static final String[] CHANNELS = {
            "gm.GMInitMediation", "hw.HWInitMediation", "iqy.IQYInitMediation", "jd.JDInitMediation",
            "mimo.MimoInitMediation", "ms.MSInitMediation", "oct.OCTInitMediation", "oppo.OPPOInitMediation",
            "qm.QMInitMediation",
    };

    private static final String[] ADAPTERS = {
            "iqy.IQYSplashAdapter", "jd.JDSplashAdapter", "mimo.MimoSplashAdapter", "ms.MSSplashAdapter", "oppo.OPPOSplashAdapter",
            "iqy.IQYBannerAdapter", "jd.JDBannerAdapter", "oppo.OPPOBannerAdapter",
            "iqy.IQYInterstitialAdapter", "jd.JDInterstitialAdapter", "oct.OCTInterstitialAdapter", "oppo.OPPOInterstitialAdapter",
            "iqy.IQYRewardVideoAdapter", "mimo.MimoRewardVideoAdapter", "ms.MSRewardVideoAdapter", "oct.OCTRewardVideoAdapter", "oppo.OPPORewardVideoAdapter",
            "hw.HWNativeAdapter", "jd.JDNativeAdapter", "mimo.MimoNativeAdapter", "oct.OCTNativeAdapter", "oppo.OPPONativeAdapter",
            "gm.GMUnifiedNativeAdapter", "iqy.IQYUnifiedNativeAdapter", "jd.JDUnifiedNativeAdapter", "mimo.MimoUnifiedNativeAdapter",
            "oppo.OPPOUnifiedNativeAdapter", "qm.QMUnifiedNativeAdapter",
    };

    @Test
    public void run() throws Exception {
        new AmpsHost(false);
        AMPSInitAdapterConfig config = AmpsHost.config(APP_ID);
        System.out.println("== channel init (app " + AMPSSDK.getContext().getPackageName() + ")");
        for (String name : CHANNELS) {
            Class<?> type = Class.forName("xyz.calretra.amps.adapter." + name);
            final AMPSChannelInitMediation channel = (AMPSChannelInitMediation) type.getMethod("getInstance").invoke(null);
            channel.initSDK(config, new IAMPSChannelInitCallBack() {
                @Override
                public void successCallBack() {
                    System.out.println("  " + channel.getNetworkName() + " init success");
                }

                @Override
                public void failCallBack(AMPSError error) {
                    System.out.println("  " + channel.getNetworkName() + " init failed " + error.getCode() + " " + error.getMessage());
                }
            });
            AmpsHost.idle();
        }
        for (String name : ADAPTERS) {
            System.out.println("== " + name + ": bid, load, show, click, close, win notice");
            AmpsHost host = new AmpsHost(true);
            AMPSBaseAdapter adapter = (AMPSBaseAdapter) Class.forName("xyz.calretra.amps.adapter." + name).getDeclaredConstructor().newInstance();
            host.bidAndLoad(adapter, AmpsHost.model(APP_ID, name.substring(name.indexOf('.') + 1)));
            adapter.sendWinNotice(new AMPSBidResult(0, 0, 0, "example"));
            adapter.destroy();
            AmpsHost.idle();
        }
    }
}
