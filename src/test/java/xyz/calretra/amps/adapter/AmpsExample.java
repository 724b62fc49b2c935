package xyz.calretra.amps.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixvovo.openadsdk.LocalAdServer;
import com.ixvovo.openadsdk.R;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.template.rendering.reward.activity.RewardAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;

import ad.install.QyEventServer;
import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.model.AMPSAdapterModel;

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
            "qm.QMInitMediation", "yk.YKInitMediation",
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

    /** Lets the worker threads (the local ad server, images) answer and the main looper run their results. */
    private static void await(AmpsHost host, String event) throws InterruptedException {
        for (int i = 0; i < 1000 && !host.saw(event); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The YOUKU adapters load from the ad server's stand-in; the reward ad shows in its own screen. */
    private static void runYouku(String name) throws Exception {
        System.out.println("== " + name + ": bid, load, show, click, close, win notice");
        AmpsHost host = new AmpsHost(true);
        AMPSBaseAdapter adapter = (AMPSBaseAdapter) Class.forName("xyz.calretra.amps.adapter." + name).getDeclaredConstructor().newInstance();
        adapter.startBid(host.activity, AmpsHost.model(APP_ID, "yk-slot"), host);
        await(host, "onC2SBiddingSuccess 12");
        if (adapter instanceof xyz.calretra.amps.adapter.yk.YKRewardVideoAdapter) {
            ((xyz.calretra.amps.adapter.yk.YKRewardVideoAdapter) adapter).loadNetworkAd(host.activity, AmpsHost.model(APP_ID, "yk-slot"), host);
            ((xyz.calretra.amps.adapter.yk.YKRewardVideoAdapter) adapter).showAd(host.activity);
            Intent intent = shadowOf(host.activity).getNextStartedActivity();
            RewardAdActivity screen = Robolectric.buildActivity(RewardAdActivity.class, intent).setup().get();
            await(host, "onAdShow");
            screen.findViewById(R.id.reward_ad_btn_download).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            screen.findViewById(R.id.reward_ad_close).performClick();
        } else {
            ((xyz.calretra.amps.adapter.yk.YKInterstitialAdapter) adapter).loadNetworkAd(host.activity, AmpsHost.model(APP_ID, "yk-slot"), host);
            ((xyz.calretra.amps.adapter.yk.YKInterstitialAdapter) adapter).showAd(host.activity);
            await(host, "onAdShow");
            Dialog dialog = ShadowDialog.getLatestDialog();
            ArrayList<View> closeMarks = new ArrayList<>();
            View root = dialog.getWindow().getDecorView();
            root.findViewsWithText(closeMarks, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            ((android.view.ViewGroup) closeMarks.get(0).getParent()).getChildAt(0).performClick();
            closeMarks.get(0).performClick();
        }
        ShadowLooper.idleMainLooper();
        adapter.sendWinNotice(new AMPSBidResult(0, 0, 0, "example"));
        adapter.destroy();
    }

    @Test
    public void run() throws Exception {
        LocalAdServer adServer = new LocalAdServer();
        QyEventServer qyServer = new QyEventServer();
        qyServer.adAnswer = "{\"ads\":[{\"id\":\"iqy-native\",\"creative\":{\"title\":\"iqy-native\"},\"adExtra\":{\"price\":\"0\"}}]}";
        FanTiAdSdk.setServerUrl(adServer.url());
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
            AMPSAdapterModel model = AmpsHost.model(APP_ID, name.substring(name.indexOf('.') + 1));
            if (name.equals("iqy.IQYUnifiedNativeAdapter")) {
                // The iQiyi SDK's native load asks its server (on localhost) before the bid answers.
                adapter.startBid(host.activity, model, host);
                await(host, "onC2SBiddingSuccess 0");
                host.loadAndShow(adapter, model);
            } else {
                host.bidAndLoad(adapter, model);
            }
            adapter.sendWinNotice(new AMPSBidResult(0, 0, 0, "example"));
            adapter.destroy();
            AmpsHost.idle();
        }
        runYouku("yk.YKInterstitialAdapter");
        runYouku("yk.YKRewardVideoAdapter");
        adServer.stop();
        qyServer.stop();
    }
}
