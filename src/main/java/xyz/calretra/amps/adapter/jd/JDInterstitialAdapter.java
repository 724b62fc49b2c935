/*
 * Loads and shows a JAD SDK interstitial in one of two forms, chosen by renderType. When
 * renderType is "2", a native ad (JADNative) is shown by launching JDUnifiedInterstitialActivity.
 * Any other value uses JADInterstitial, shown over the caller's activity. Both paths run
 * JDInitMediation first, and its success callback picks the loader. mIsAdReady is cleared when a
 * load starts and set once the ad is usable; together with the active ad object it decides
 * isValid. Native-ad events are routed through the JDInteractionListenerManager singleton, which
 * holds the ad and a listener that forwards to the base callbacks. In bidding mode a price is
 * reported, and a later loadNetworkAd reuses the fetched ad.
 */
package xyz.calretra.amps.adapter.jd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.interstitial.JADInterstitial;
import com.jd.ad.sdk.interstitial.JADInterstitialListener;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;

import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdAdapterListener;
import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdapter;
import xyz.calretra.amps.adapter.jd.utils.JDInteractionListenerManager;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class JDInterstitialAdapter extends AMPSInterstitialAdapter {

    /**
     * The ad object used when renderType is not "2".
     */
    private JADInterstitial mJADInterstitial;
    /**
     * False from the start of each load until render (standard) or load (native) succeeds.
     */
    private boolean mIsAdReady;
    /**
     * The ad object used when renderType is "2". It is also nulled when the user closes the ad.
     */
    private JADNative mJADNative;

    @Override
    public void destroy() {
        // Releases both ad objects, closes the display activity's dialog and clears the shared
        // listener manager, so no stale native ad or listener outlives this adapter. Exceptions
        // are swallowed.
        super.destroy();
        try {
            if(mJADInterstitial != null){
                mJADInterstitial.destroy();
            }
            mJADInterstitial = null;

            if(mJADNative != null){
                mJADNative.destroy();
                mJADNative = null;
            }
            JDUnifiedInterstitialActivity.closeDialog();
            JDInteractionListenerManager.getInstance().release();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    @Override
    public boolean isValid() {
        // renderType is dereferenced here and in most other methods, so it must be set by the base
        // class before these run.
        if(renderType.equals("2")){
            return mJADNative != null && mIsAdReady;
        }else{
            return mJADInterstitial != null && mIsAdReady;
        }
    }

    @Override
    public void showAd(Activity activity) {
        // The native path only needs the ad object. The activity gets the screen mode under the
        // key "screenModelKey" and reaches the ad through the shared manager set up in
        // onLoadSuccess.
        if(renderType.equals("2")){
            if(mJADNative == null){
                AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL;
                onAdShowFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
                return;
            }
            Intent intent = new Intent(activity, JDUnifiedInterstitialActivity.class);
            intent.putExtra("screenModelKey", screenMode);
            activity.startActivity(intent);
        }else{
            if(mJADInterstitial == null || null == activity){
                AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL;
                onAdShowFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
                return;
            }
            // The SDK shows the interstitial over the given activity. Exposure, click and close
            // come back through the listener from loadInterstitialAd.
            mJADInterstitial.showAd(activity);
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel amModel, AMPSAdBiddingListener AMPSAdBiddingListener) {
        // The base class records bidding state first. The bid result comes back later through
        // onC2SBiddingSuccess.
        super.startBid(context, amModel, AMPSAdBiddingListener);
        initSDK();
    }

    @Override
    public void loadNetworkAd(Context mContext, AMPSAdapterModel adapterModel, AMPSInterstitialAdAdapterListener AMPSInterstitialAdAdapterListener) {
        super.loadNetworkAd(mContext, adapterModel, AMPSInterstitialAdAdapterListener);
        // After a successful bid the matching ad object already exists, so this only reports it as
        // loaded. With no such object it runs a full init and load.
        if(renderType.equals("2") && isBidding && null != mJADNative){
            onAdLoad();
        }else if (isBidding && null != mJADInterstitial) {
            onAdLoad();
        }else{
            initSDK();
        }
    }

    private void initSDK(){
        JDInitMediation.getInstance().initSDK(mInitAdapterConfig, new IAMPSChannelInitCallBack() {

            @Override
            public void failCallBack(AMPSError AMPSError) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadInterstitialAd onLoadFailure code:"+ AMPSError.getCode() + " message:" + AMPSError.getMessage());
                onAdFailed(AMPSError.getCode(), AMPSError.getMessage());
            }

            @Override
            public void successCallBack() {
                // The loader is chosen when init succeeds, using renderType as it stands at that
                // moment.
                if(renderType.equals("2")){
                    loadUnifiedInterstitialAd();
                }else{
                    loadInterstitialAd();
                }
            }
        });
    }

    private void loadInterstitialAd(){
        AMPSLogUtil.d("amps_log_tag", "JDSDK start loadInterstitialAd spaceId:" + mSpaceId);
        // The slot uses the express view size in dp.
        JADSlot slot = new JADSlot.Builder()
                .setSlotID(mSpaceId)
                .setSize(expressViewWidthDp, expressViewHeightDp)
                .build();

        // Cleared before the new ad is created, so isValid stays false until this load renders.
        mIsAdReady = false;
        mJADInterstitial = new JADInterstitial(mContext, slot);
        mJADInterstitial.loadAd(new JADInterstitialListener() {
            @Override
            public void onClick() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadInterstitialAd onClick");
                onAdClicked();
            }

            @Override
            public void onClose() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadInterstitialAd onClose");
                onAdDismiss();
            }

            @Override
            public void onExposure() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadInterstitialAd onExposure");
                onAdShow();
            }

            @Override
            public void onLoadFailure(int i, String s) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadInterstitialAd onLoadFailure errorCode:" + i + " errorMsg:" + s);

                onAdFailed(String.valueOf(i), s);
            }

            @Override
            public void onLoadSuccess() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadInterstitialAd onLoadSuccess");
            }

            @Override
            public void onRenderFailure(int code, String msg) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadInterstitialAd onRenderFailure code:" + code + ";msg:" + msg);
                onAdFailed(String.valueOf(code), msg);
            }

            @Override
            public void onRenderSuccess(View view) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadInterstitialAd onRenderSuccess");

                // Uses the same price rule as the banner: 0 when the extra is missing or the
                // lookup throws, and negative prices are clamped to 0.
                int price = 0;
                try {
                    int realPrice = mJADInterstitial != null && mJADInterstitial.getExtra() != null ? mJADInterstitial.getExtra().getPrice() : 0;
                    price = realPrice >= 0 ? realPrice : 0;
                }catch (Throwable e){
                    e.printStackTrace();
                }
                // Set before notifying, so isValid is already true when the host reacts.
                mIsAdReady = true;
                if(JDInterstitialAdapter.this.isBidding){
                    onC2SBiddingSuccess(price);
                }else{
                    onAdLoad();
                }
            }
        });
    }

    private void loadUnifiedInterstitialAd(){
        // The native slot sets an image size rather than a view size. The ad type value is passed
        // to the SDK as is.
        JADSlot slot = new JADSlot.Builder()
                // 设置广告位id，必填
                .setSlotID(mSpaceId)
                // 设置广告图片的width,height(单位dp)
                .setImageSize(expressViewWidthDp, expressViewHeightDp)
                .setAdType(4)
                .build();

        mIsAdReady = false;
        mJADNative = new JADNative(slot);
        mJADNative.loadAd(new JADNativeLoadListener() {

            @Override
            public void onLoadFailure(int i, String s) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadInterstitialAd onLoadFailure errorCode:" + i + " errorMsg:" + s);
                onAdFailed(String.valueOf(i), s);
            }

            @Override
            public void onLoadSuccess() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadInterstitialAd onLoadSuccess");
                // The field may have been nulled by destroy or by a close in the meantime. In that
                // case an ad-is-null failure is reported instead of a load.
                if(mJADNative == null){
                    AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL;
                    onAdFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
                    return;
                }
                // 传递点击，曝光事件给解耦的View层
                JDInteractionListenerManager.getInstance().setJADNative(mJADNative);
                // The listener forwards events to the base callbacks. On close it also clears the
                // manager and destroys the ad, which makes isValid false, so a shown ad cannot be
                // shown again.
                JDInteractionListenerManager.getInstance().setViewInterface(new JADNativeInteractionListener() {
                    @Override
                    public void onClick(View view) {
                        AMPSLogUtil.d("amps_log_tag", "JDSDK loadInterstitialAd onClick");
                        onAdClicked();
                    }

                    @Override
                    public void onClose(@Nullable View view) {
                        AMPSLogUtil.d("amps_log_tag", "JDSDK loadInterstitialAd onClose");
                        onAdDismiss();
                        JDInteractionListenerManager.getInstance().release();
                        if(mJADNative != null){
                            mJADNative.destroy();
                            mJADNative = null;
                        }
                    }

                    @Override
                    public void onExposure() {
                        AMPSLogUtil.d("amps_log_tag", "JDSDK loadInterstitialAd onExposure");

                        onAdShow();
                    }
                });
                int price = 0;
                try {
                    // getJADExtra is dereferenced directly. If it throws, the catch leaves the
                    // price at 0, and a negative price is clamped to 0.
                    int realPrice = mJADNative != null ? mJADNative.getJADExtra().getPrice() : 0;
                    price = realPrice >= 0 ? realPrice : 0;
                }catch (Throwable e){
                    e.printStackTrace();
                }
                mIsAdReady = true;
                if(JDInterstitialAdapter.this.isBidding){
                    onC2SBiddingSuccess(price);
                }else{
                    onAdLoad();
                }
            }
        });
    }
}
