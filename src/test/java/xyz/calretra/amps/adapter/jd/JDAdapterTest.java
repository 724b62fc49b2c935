package xyz.calretra.amps.adapter.jd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.nativead.JADNative;

import java.util.Arrays;

import xyz.calretra.amps.adapter.AmpsHost;
import xyz.calretra.amps.model.AMPSAdapterModel;

@RunWith(RobolectricTestRunner.class)
public class JDAdapterTest {

    /** JD init checks for the JD SDK itself, so the splash loads without the fusion SDK. */
    @Test
    public void splashLoadsShowsAndReportsClickAndClose() {
        AmpsHost host = new AmpsHost(false);
        host.loadAndShow(new JDSplashAdapter(), AmpsHost.model("jd-app", "jd-splash"));
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClicked", "onAdDismiss"), host.events);
    }

    @Test
    public void selfRenderedInterstitialShowsInItsScreen() {
        AmpsHost host = new AmpsHost(false);
        AMPSAdapterModel model = AmpsHost.model("jd-app", "jd-interstitial");
        model.renderType = "2";
        host.loadAndShow(new JDInterstitialAdapter(), model);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        JDUnifiedInterstitialActivity screen = Robolectric.buildActivity(JDUnifiedInterstitialActivity.class, intent).setup().get();
        AmpsHost.idle();
        ViewGroup card = screen.mUnifiedContainer;
        card.getChildAt(0).performClick();
        View close = card.getChildAt(1);
        close.performClick();
        AmpsHost.idle();
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClicked", "onAdDismiss"), host.events);
        assertEquals(true, screen.isFinishing());
    }

    /** A JD native ad whose bid came back at 150. */
    @Implements(JADNative.class)
    public static class ShadowBidJADNative {
        @Implementation
        protected JADExtra getJADExtra() {
            return new JADExtra(150);
        }
    }

    /** The self-rendered interstitial bids with its native ad's price. */
    @Test
    @Config(shadows = ShadowBidJADNative.class)
    public void selfRenderedInterstitialBidsTheNativeAdsPrice() {
        AmpsHost host = new AmpsHost(false);
        AMPSAdapterModel model = AmpsHost.model("jd-app", "jd-interstitial");
        model.renderType = "2";
        new JDInterstitialAdapter().startBid(host.activity, model, host);
        AmpsHost.idle();
        assertEquals(Arrays.asList("onC2SBiddingSuccess 150"), host.events);
    }
}
