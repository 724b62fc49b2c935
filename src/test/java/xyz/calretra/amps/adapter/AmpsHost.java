package xyz.calretra.amps.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrolia.stubs.Placeholder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.ad.banner.adapter.AMPSBannerAdAdapterListener;
import xyz.calretra.amps.ad.banner.adapter.AMPSBannerAdapter;
import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdAdapterListener;
import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdapter;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdAdapterListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdapter;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.ad.reward.adapter.AMPSRewardAdapter;
import xyz.calretra.amps.ad.reward.adapter.AMPSRewardVideoAdAdapterListener;
import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdAdapterListener;
import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdapter;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedAdEventListener;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;

/**
 * The host's part of the AMPS core for tests and the README example: it hands an adapter its model,
 * drives it through load, show, click and close on a Robolectric activity, and records each callback.
 */
public class AmpsHost implements AMPSSplashAdAdapterListener, AMPSBannerAdAdapterListener,
        AMPSInterstitialAdAdapterListener, AMPSRewardVideoAdAdapterListener, AMPSNativeAdAdapterListener,
        AMPSUnifiedNativeAdAdapterListener, AMPSAdBiddingListener, AMPSNativeAdExpressListener, AMPSUnifiedAdEventListener {

    public final List<String> events = new ArrayList<>();
    public final Activity activity;
    private final boolean print;

    public AmpsHost(boolean print) {
        this.print = print;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AMPSSDK.init(activity);
    }

    public static AMPSInitAdapterConfig config(String appId) {
        return new AMPSInitAdapterConfig(appId, "Typhoon");
    }

    public static AMPSAdapterModel model(String appId, String spaceId) {
        AMPSAdapterModel model = new AMPSAdapterModel();
        model.spaceId = spaceId;
        model.initAdapterConfig = config(appId);
        model.expressViewWidth = 320;
        model.expressViewHeight = 180;
        model.expressViewWidthDp = 320;
        model.expressViewHeightDp = 180;
        model.viewWidthDp = 360;
        model.viewHeightDp = 640;
        return model;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private void record(String event) {
        events.add(event);
        if (print) {
            System.out.println("  " + event);
        }
    }

    /** Lets the load answer; a host shows only what loaded. */
    private boolean loaded() {
        idle();
        return events.contains("onAdLoad");
    }

    public boolean saw(String event) {
        return events.contains(event);
    }

    /** Loads through the given call, then shows, clicks and closes what the adapter put on screen. */
    public void loadAndShow(AMPSBaseAdapter adapter, AMPSAdapterModel model) {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        if (adapter instanceof AMPSSplashAdapter) {
            ((AMPSSplashAdapter) adapter).loadNetworkAd(activity, model, this);
            if (!loaded()) {
                return;
            }
            ((AMPSSplashAdapter) adapter).showAd(container);
        } else if (adapter instanceof AMPSBannerAdapter) {
            ((AMPSBannerAdapter) adapter).loadNetworkAd(activity, model, this);
            if (!loaded()) {
                return;
            }
            ((AMPSBannerAdapter) adapter).showAd(container);
        } else if (adapter instanceof AMPSInterstitialAdapter) {
            ((AMPSInterstitialAdapter) adapter).loadNetworkAd(activity, model, this);
            if (!loaded()) {
                return;
            }
            ((AMPSInterstitialAdapter) adapter).showAd(activity);
        } else if (adapter instanceof AMPSRewardAdapter) {
            ((AMPSRewardAdapter) adapter).loadNetworkAd(activity, model, this);
            if (!loaded()) {
                return;
            }
            ((AMPSRewardAdapter) adapter).showAd(activity);
        } else if (adapter instanceof AMPSNativeAdapter) {
            ((AMPSNativeAdapter) adapter).loadNetworkAd(activity, model, this);
            if (!loaded()) {
                return;
            }
            for (AMPSNativeAdExpressInfo info : ((AMPSNativeAdapter) adapter).getNativeListInfo()) {
                info.setAMPSNativeAdExpressListener(this);
                info.render();
                idle();
                if (info.getNativeExpressAdView() != null) {
                    container.addView(info.getNativeExpressAdView());
                }
            }
        } else if (adapter instanceof AMPSUnifiedNativeAdapter) {
            ((AMPSUnifiedNativeAdapter<?>) adapter).loadNetworkAd(activity, model, this);
            if (!loaded()) {
                return;
            }
            for (AMPSUnifiedNativeItem item : ((AMPSUnifiedNativeAdapter<?>) adapter).getNativeItems()) {
                record("item title=" + item.getTitle());
                item.setAdEventListener(this);
                AMPSUnifiedRootContainer root = new AMPSUnifiedRootContainer(activity);
                TextView title = new TextView(activity);
                title.setText(item.getTitle());
                root.addView(title);
                item.bindAdToRootContainer(activity, root, Collections.singletonList(title), Collections.<View>emptyList());
                container.addView(root);
                idle();
                title.performClick();
            }
        }
        idle();
        View decor = activity.getWindow().getDecorView();
        View creative = decor.findViewWithTag(Placeholder.TAG);
        if (creative == null && container.getChildCount() > 0 && container.getChildAt(0) instanceof ViewGroup
                && !(adapter instanceof AMPSUnifiedNativeAdapter)) {
            creative = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        }
        if (creative != null) {
            creative.performClick();
            idle();
            ArrayList<View> closeMarks = new ArrayList<>();
            decor.findViewsWithText(closeMarks, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            if (!closeMarks.isEmpty()) {
                closeMarks.get(0).performClick();
            }
        }
        idle();
    }

    /** Bids, then loads as the winner would, and sends the win notice. */
    public void bidAndLoad(AMPSBaseAdapter adapter, AMPSAdapterModel model) {
        adapter.startBid(activity, model, this);
        idle();
        loadAndShow(adapter, model);
    }

    @Override public void onAdLoad() { record("onAdLoad"); }
    @Override public void onAdFailed(String code, String message) { record("onAdFailed " + code + " " + message); }
    @Override public void onAdShow() { record("onAdShow"); }
    @Override public void onAdClicked() { record("onAdClicked"); }
    @Override public void onAdDismiss() { record("onAdDismiss"); }
    @Override public void onAdShowFailed(String code, String message) { record("onAdShowFailed " + code + " " + message); }
    @Override public void onSkippedAd() { record("onSkippedAd"); }
    @Override public void onVideoPlayEnd() { record("onVideoPlayEnd"); }
    @Override public void onRewardArrived(boolean verified, int type, Map<String, Object> extra) { record("onRewardArrived " + verified); }
    @Override public void onVideoComplete() { record("onVideoComplete"); }
    @Override public void onVideoError() { record("onVideoError"); }
    @Override public void onRender() { record("onRender"); }
    @Override public void onRenderSuccess() { record("onRenderSuccess"); }
    @Override public void onRenderFail(AMPSError error) { record("onRenderFail " + error.getCode()); }
    @Override public void onC2SBiddingSuccess(int price) { record("onC2SBiddingSuccess " + price); }
    @Override public void onC2SBiddingFail(String code, String message) { record("onC2SBiddingFail " + code); }
    @Override public void onAdClosed(View view) { record("express onAdClosed"); }
    @Override public void onRenderSuccess(View view, float width, float height) { record("express onRenderSuccess"); }
    @Override public void onRenderFail(View view, String message, int code) { record("express onRenderFail " + code); }
    @Override public void onADClicked() { record("item onADClicked"); }
    @Override public void onADExposed() { record("item onADExposed"); }
    @Override public void onADExposeError(int code, String message) { record("item onADExposeError " + code); }
}
