package com.galtedor.adsdk.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.nativ.NativeAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ad.interstitial.InterstitialAdListener2;
import ad.interstitial.InterstitialAdapter;
import model.AdConfig;

/** The rules the ad rounds rest on: request frequency, daily click/exposure limits, the ad keep rule, the pick and its loss notices. */
@RunWith(RobolectricTestRunner.class)
public class RoundRulesTest {

    @Test
    public void requestsWaitForTheGapAndThePerMinuteLimit() {
        RequestFrequencyLimit limiter = RequestFrequencyLimit.getInstance();
        limiter.setMinIntervalSeconds(60);
        limiter.setMaxPerMinute(0);
        limiter.recordRequest(System.currentTimeMillis());
        assertFalse(limiter.mayRequest());
        limiter.setMinIntervalSeconds(0);
        assertTrue(limiter.mayRequest());
        limiter.setMaxPerMinute(1);
        assertFalse(limiter.mayRequest());
        limiter.setMaxPerMinute(0);
        assertTrue(limiter.mayRequest());
    }

    @Test
    public void aSourceAtItsDailyLimitIsBlockedWithItsApp() {
        FauManager.recordClickFau("app-a", "gdt", "pos-1", 2);
        assertFalse(FauManager.isFauFailed("app-a", "gdt", "pos-1", 2));
        FauManager.recordClickFau("app-a", "gdt", "pos-1", 2);
        assertTrue(FauManager.isFauFailed("app-a", "gdt", "pos-1", 2));
        assertTrue(FauManager.isFauActive("app-a"));
        assertFalse(FauManager.isFauFailed("app-a", "csj", "pos-1", 2));
        assertFalse(FauManager.isFauActive("app-b"));
        FauManager.recordExposeFau("app-c", "ks", "pos-2", 0);
        assertFalse(FauManager.isFauActive("app-c"));
    }

    @Test
    public void anAdWhoseDeepLinkCannotOpenIsDroppedUnlessItHasAFallback() {
        Application app = RuntimeEnvironment.getApplication();
        BaseAdData ad = new BaseAdData(app);
        ad.deepLink = "noapp://open/item";
        assertTrue(AdParser.shouldKeep(app, 0, ad, null));
        assertFalse(AdParser.shouldKeep(app, 1, ad, null));
        ad.webUrl = "http://localhost/landing";
        assertTrue(AdParser.shouldKeep(app, 1, ad, null));
    }

    @Test
    public void theRoundPicksTheLoadedSourceByPriceOrByConfigOrder() {
        Application app = RuntimeEnvironment.getApplication();
        AdInfo cheap = source(app, 1, 100, true);
        AdInfo dear = source(app, 2, 300, true);
        AdInfo failed = source(app, 0, 900, false);
        assertSame(dear, ViewUtils.selectBestAd(Arrays.asList(cheap, dear, failed), 1));
        assertSame(cheap, ViewUtils.selectBestAd(Arrays.asList(cheap, dear, failed), 0));
        assertNull(ViewUtils.selectBestAd(Arrays.asList(failed), 1));

        final int[] lossNotice = new int[2];
        cheap.setAdapter(new LossRecorder(lossNotice));
        failed.setAdapter(new LossRecorder(new int[2]));
        AdManager.markSelected(Arrays.asList(cheap, dear, failed), dear);
        assertArrayEquals(new int[]{300, 1}, lossNotice);
        assertEquals(0, ((LossRecorder) failed.getAdapter()).notice[0]);
    }

    /** A network ad that keeps the loss notice it gets (winner's price, reason). */
    private static class LossRecorder implements InterstitialAdapter {
        final int[] notice;

        LossRecorder(int[] notice) {
            this.notice = notice;
        }

        @Override
        public void sendLossNotification(int winPrice, int reason) {
            notice[0] = winPrice;
            notice[1] = reason;
        }

        public void loadAd(AdConfig request, InterstitialAdListener2 listener) {
        }

        public void show() {
        }

        public void release() {
        }

        public int getDiscountedPrice() {
            return 0;
        }

        public String getRequestId() {
            return "";
        }
    }

    private static AdInfo source(Application app, int seq, int price, boolean loaded) {
        AdInfo source = new AdInfo(app);
        source.setSourceId(seq);
        source.setBidType(1);
        NativeAdData ad = new NativeAdData(app, source);
        ad.ecpm = price;
        source.p1(Arrays.asList(ad));
        source.setLoadStatus(1);
        source.setLoadResult(loaded ? 1 : 0);
        return source;
    }
}
