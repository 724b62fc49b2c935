/*
 * Adapts the CSJ splash SDK to the SplashAdapter interface. load stores the AdConfig and callback,
 * checks that the SDK is present, initialises and starts it, and requests one splash ad. The load
 * callback compares the config price with the floor price and keeps an accepted ad in splashAd. It
 * reports the outcome through AdReporter and the SplashAdCallback, and show later puts that ad
 * into a caller's ViewGroup. Show, click and close events arrive through a listener that is
 * attached after rendering succeeds. The price helpers at the end read only the stored config, so
 * they return 0 before load or after release.
 */
package ad.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import csj.CsjSdkManager;
import model.AdConfig;
import model.AdResult;
import model.ReportParams;
import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

public class CsjSplashAdapter implements SplashAdapter{

    /**
     * Copied from the config in load and 0 until then; every AdReporter call passes it unchanged.
     */
    public int adType = 0;

    /**
     * Set only when a loaded ad passes the floor check; show refuses to run while it is null.
     */
    public CSJSplashAd splashAd;
    public SplashAdCallback callback;
    public Context context;

    public String appKey;
    public String placementId;
    /**
     * A new value is generated on each successful load callback. Until then it is null, so
     * reportRequest and reportResponse pass null if they are called before a load completes.
     */
    public String requestId;
    public String slotId;

    public AdConfig config;

    /**
     * Drops the callback, context and config and clears the config listener, so SDK events that
     * arrive afterwards skip their callback calls. splashAd and the identifier fields are kept.
     */
    @Override
    public void release() {
        AdLog.d("acmeads_SPI", "csj destroy");
        callback = null;
        context = null;
        if(config != null)
            config.setListener(null);
        config = null;
    }

    /**
     * Returns the discounted price; see getDiscountedPrice.
     */
    @Override
    public int getPrice3() {
        return getDiscountedPrice();
    }

    /**
     * Must run before show and the report methods, because it fills every field they read.
     * Failures before the request reach the callback through onADError; the outcome of the request
     * arrives later on the SDK listener below.
     */
    @Override
    public void load(AdConfig adConfig, final SplashAdCallback adCallback) {

        this.context = adConfig.getContext();
        this.callback = adCallback;
        config = adConfig;

        // Returns early with an error when the SDK is missing, before any SDK type is touched.
        final boolean isReady = SdkChecker.hasCsjSdk();
        if (!isReady) {
            AdLog.d("acmeads_SPI", "getAd, csj aar failed");
            if(callback != null)
                callback.onADError(100162);
            return;
        }

        AdLog.d("acmeads_SPI", "getAd, csj aar ok");
        try{
            adType = adConfig.getAdType();
            slotId = config.getSlotId();
            placementId = adConfig.getPlacementId();
            appKey = adConfig.getAppKey();
            // The SDK is initialised with the application context, while the ad native is created
            // from the original context.
            Context appContext =  context.getApplicationContext();
            AdLog.d("acmeads_SPI", "csj isSdkReady=" + CsjSdkManager.isSdkReady());
            CsjSdkManager.init(appContext, config.getAppId(), config.getAppName());
            CsjSdkManager.start(appContext);
            TTAdNative mTTAdNative = CsjSdkManager.getAdManager().createAdNative(context);

            // Asks for deep-link support, preload loading and a 1080 by 1920 image.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(config.getCodeId())
                    .setSupportDeepLink(true)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .setImageAcceptedSize(1080, 1920)
                    .build();

            // Attached only in onSplashRenderSuccess. Show and click build the same five-price
            // snapshot that the load callback uses.
            final CSJSplashAd.SplashAdListener adListener = new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                    AdLog.d("acmeads_SPI", "csj onAdShow");
                    try{
                        int p1 = getPrice();
                        int p2 = getMinPrice();
                        int p3 = getSecondaryPrice();
                        int p4 = getDefaultValue();
                        int p5 = getDiscountedPrice();
                        ReportParams params = buildReportParams(p1,p2,p3,p4,p5);
                        AdReporter.reportShow(context, adType, slotId, 1, 5, placementId, appKey, requestId, params);
                        // Order on show: the bid result goes out first, then onAdDestroy.
                        if(callback != null) callback.onBidResult(params, buildAdResult());
                        if(callback != null)
                            callback.onAdDestroy();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                    AdLog.d("acmeads_SPI", "csj  onAdClicked");
                    // Each step has its own try block, so a failing callback does not stop the
                    // click report.
                    try{
                        if(callback != null) callback.onAdResult(buildAdResult());
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    try{
                        int p1 = getPrice();
                        int p2 = getMinPrice();
                        int p3 = getSecondaryPrice();
                        int p4 = getDefaultValue();
                        int p5 = getDiscountedPrice();
                        ReportParams params = buildReportParams(p1,p2,p3,p4,p5);
                        AdReporter.reportClick(context, adType, slotId, 1, 5, placementId, appKey, requestId, params);
                    }catch(Exception ignored){
                    }
                }

                @Override
                public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                    AdLog.d("acmeads_SPI", "csj  onADDismissed");
                    if(callback != null) callback.onClose();
                }
            };
            // Read once into finals for the anonymous listener, so later changes to the config do
            // not affect this load.
            final int filP = config.getFloorPrice();
            final int advType = config.getBidType();
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad) {
                    AdLog.d("acmeads_SPI", "csj  onSplashLoadSuccess");
                    try{
                        if (ad == null) {
                            AdLog.d("acmeads_SPI", "csj onSplashAdLoad, ad == null");
                            return;
                        }
                        // Generated before the reports are built, so every later report and
                        // AdResult for this ad carries the same id.
                        requestId = IdGenerator.generate();
                        int p1 = getPrice();
                        int p2 = getMinPrice();
                        int p3 = getSecondaryPrice();
                        int p4 = getDefaultValue();
                        int p5 = getDiscountedPrice();
                        ReportParams pa = buildReportParams(p1,p2,p3,p4,p5);
                        MhExtSdk.logi("acmeads_SPI", "filP=" + filP);
                        MhExtSdk.logi("acmeads_SPI", "csj type=" + advType + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                        // The floor check applies only when filP is positive. Example with filP
                        // 500: bid type 1 with price 0 fails as invalid first, price 400 fails as
                        // below the floor, and price 600 is accepted. With filP 0, any non-null ad
                        // is accepted.
                        if(filP > 0){
                            if(isInvalid()){
                                AdLog.d("acmeads_SPI", "csj invalid fail");
                                AdReporter.reportLoadFail(context, adType, slotId, 1, 5, placementId, appKey, requestId, 5, advType, pa);
                                if (callback != null) {
                                    callback.onADError(100176);
                                }
                            }else if(p1 < filP){
                                AdLog.d("acmeads_SPI", "csj bid fail");
                                AdReporter.reportLoadFail(context, adType, slotId, 1, 5, placementId, appKey, requestId, 1, advType, pa);
                                if (callback != null) {
                                    callback.onADError(100176);
                                }
                            }else{
                                AdLog.d("acmeads_SPI", "csj  final price bidding success");
                                setSplashAd(ad);
                                // The success report passes 2 after a floor check and 1 on the
                                // path without one, so the two paths can be told apart.
                                AdReporter.reportLoadSuccess(context, adType, slotId, 1, 5, placementId, appKey, requestId, 2, advType, pa);
                                // The expiry is an elapsedRealtime deadline: 1000 * 60 * 30 =
                                // 1,800,000 ms, or 30 minutes, added to the current uptime.
                                if(callback != null) callback.onADLoaded(SystemClock.elapsedRealtime() + (1000L * 60 * 30));
                            }
                        }else{
                            AdLog.d("acmeads_SPI", "csj no final price load success");
                            setSplashAd(ad);
                            AdReporter.reportLoadSuccess(context, adType, slotId, 1, 5, placementId, appKey, requestId, 1, advType, pa);
                            if(callback != null) callback.onADLoaded(SystemClock.elapsedRealtime() + (1000L * 60 * 30));
                        }
                    }catch(Exception e){
                        // Any exception after the null check, including one thrown by a callback,
                        // is reported as a failure with null params.
                        AdLog.e("acmeads_SPI", "csj load Exception", e);
                        AdReporter.reportLoadFail(context, adType, slotId, 1, 5, placementId, appKey, requestId, 6, advType, null);
                        if(callback != null)
                            callback.onADError(100168);
                    }
                }

                @Override
                public void onSplashLoadFail(CSJAdError csjAdError) {
                    AdLog.d("acmeads_SPI", "csj  onSplashLoadFail");
                    try{
                        // The callback receives its error before logging happens; the SDK's own
                        // code and message go only to the log.
                        if(callback != null)
                            callback.onADError(100167);
                        if (csjAdError != null) {
                            AdLog.d("acmeads_SPI", "csj onError, code: " + csjAdError.getCode() + "  msg=" + csjAdError.getMsg());
                        }
                    }catch(Exception ignored){
                    }
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    AdLog.d("acmeads_SPI", "csj  onSplashRenderSuccess");
                    try{
                        // Attaches to the stored splashAd, not to the ad argument. When the floor
                        // check rejected the ad, this load did not set splashAd.
                        if (splashAd != null) {
                            splashAd.setSplashAdListener(adListener);
                        }
                    }catch(Exception ignored){
                    }
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd ad, CSJAdError csjAdError) {
                    AdLog.d("acmeads_SPI", "csj  onSplashRenderFail");
                }
            }, 2000);
        }catch(Throwable th){
            AdLog.e("acmeads_SPI", "csj init load ad ", th);
            if(callback != null) callback.onADError(100167);
        }
    }

    /**
     * Bid results and win or loss notices are only logged; nothing is sent to the SDK.
     */
    @Override
    public void onBidFail() {
        AdLog.d("acmeads_SPI", "csj bidFail");
    }

    @Override
    public void sendWinNotification(int win) {
        AdLog.d("acmeads_SPI", "csj sendWinNotification price=" + win);
    }

    @Override
    public void sendLossNotification(int price, int reason) {
        AdLog.d("acmeads_SPI", "csj sendWinNotification price=" + price + " reason=" + reason);
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * Fails through onADError when no ad has been accepted or the container is null. Otherwise the
     * logo view is hidden and the container is emptied, so the splash view becomes its only child.
     */
    @Override
    public void show(ViewGroup viewGroup, View logoView) {
        MhExtSdk.logi("acmeads_SPI", "showAd ");
        if (splashAd == null) {
            if(callback != null)
                callback.onADError(100166);
            return;
        }
        if(viewGroup == null){
            if(callback != null) callback.onADError(100166);
            return;
        }
        try {
            if (logoView != null) {
                try {
                    logoView.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
            }
            viewGroup.removeAllViews();
            splashAd.showSplashView(viewGroup);
        } catch (Throwable th) {
            th.printStackTrace();
            if (callback != null) {
                callback.onADError(100166);
            }
        }
    }

    @Override
    public void reportResponse() {
        AdReporter.reportResponse(context, adType, slotId, 1, 5, placementId, appKey, requestId);
    }

    @Override
    public void reportRequest() {
        AdReporter.reportRequest(context, adType, slotId, 1, 5, placementId, appKey, requestId);
    }

    /**
     * Sends the same five-price snapshot as the load callback; any error is swallowed.
     */
    @Override
    public void reportBidPrice() {
        try{
            int p1 = getPrice();
            int p2 = getMinPrice();
            int p3 = getSecondaryPrice();
            int p4 = getDefaultValue();
            int p5 = getDiscountedPrice();
            ReportParams params = buildReportParams(p1,p2,p3,p4,p5);
            AdReporter.reportBidPrice(context, adType, slotId, 1, 5, placementId, appKey, requestId, params);
        }catch(Exception ignored){
        }
    }

    /**
     * Does nothing; only release clears state.
     */
    @Override
    public void reset() {
    }

    /**
     * Returns the minimum price; see getMinPrice.
     */
    @Override
    public int getPrice2() {
        return getMinPrice();
    }

    // price reduced by the configured discount rate, never below zero
    public final int getDiscountedPrice(){
        int ul = 0;
        try{
            // Example: price 1000 with a ratio of 0.2 gives (int)(1000 * 0.8) = 800. A ratio above
            // 1 gives a negative product, which max turns into 0. A null config ends in the catch
            // and returns 0.
            ul = (int) (getPrice() * (1.0f - PriceUtil.toRatio(config.getDiscount())));
            return Math.max(ul, 0);
        }catch(Exception ignored){
        }
        return 0;
    }

    /**
     * Chosen by bid type: 0 gives -1, 1 gives the discounted price and 2 gives the base price. Any
     * other type, or a null config, gives 0.
     */
    public final int getMinPrice(){
        try{
            if(config.getBidType() == 0){
                return -1;
            }else if(config.getBidType() == 1){
                return getDiscountedPrice();
            }else if(config.getBidType() == 2){
                return config.getBasePrice();
            }
        }catch(Exception ignored){
        }
        return 0;
    }

    /**
     * Always 0; it fills the p4 slot of the reports.
     */
    public final int getDefaultValue(){
        return 0;
    }

    public final int getPrice(){
        if(config != null) return config.getPrice();
        return 0;
    }

    /**
     * Uses the same bid-type switch as getMinPrice, except that bid type 0 gives the base price
     * instead of -1.
     */
    public final int getSecondaryPrice(){
        try{
            if(config.getBidType() == 0){
                return config.getBasePrice();
            }else if(config.getBidType() == 1){
                return getDiscountedPrice();
            }else if(config.getBidType() == 2){
                return config.getBasePrice();
            }
        }catch(Exception ignored){
        }
        return 0;
    }


    /**
     * True only for bid type 1 with a price below 1, that is 0 or negative; other bid types are
     * never invalid. A null config ends in the catch and returns false.
     */
    public final boolean isInvalid(){
        try{
            int p1 = getPrice();
            int advType = config.getBidType();
            if(advType == 1 && p1 < 1){
                return true;
            }
        }catch(Exception ignored){
        }
        return false;
    }

    /**
     * Stores the ad that show will use; the load callback calls it only after the floor check
     * accepts the ad.
     */
    public final void setSplashAd(CSJSplashAd csjSplashAd){
        try{
            splashAd = csjSplashAd;
        }catch(Throwable th){
            th.printStackTrace();
            AdLog.e("acmeads_SPI", "csj error", th);
        }
    }

    /**
     * Builds the identity passed with click and bid results. platform and sdkType are fixed, and
     * requestId is whatever the last successful load generated.
     */
    public final AdResult buildAdResult(){
        AdResult result = new AdResult();
        result.platform = 5;
        result.sdkType = 1;
        result.requestId = getRequestId();
        result.placementId = placementId;
        result.appKey = appKey;
        result.slotId = slotId;
        return result;
    }

    /**
     * Fields taken from the config keep their defaults when config is null. The five price
     * arguments are always copied into p1 to p5 in order.
     */
    public final ReportParams buildReportParams(int price1, int price2, int price3, int defaultValue, int discount){
        ReportParams params = new ReportParams();
        if(config != null){
            params.floorPrice = config.getFloorPrice();
            params.price = config.getPrice();
            params.basePrice = config.getBasePrice();
            params.bidType = config.getBidType();
            params.discount = config.getDiscount();
        }
        params.p1 = price1;
        params.p2 = price2;
        params.p3 = price3;
        params.p4 = defaultValue;
        params.p5 = discount;
        return params;
    }

}
