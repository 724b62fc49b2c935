/*
 * Wraps the Octopus SDK native ad in the AMPS native adapter contract. Loading and bidding both go
 * through initSDK, which hands this adapter to the BannerAdLoader helper, and loadAd builds a
 * NativeAd wired to mExpressAdListener. A successful load stores the NativeAdResponse, then
 * reports either a bid with the response's price or a plain load. Two fields carry the state.
 * mNativeAd drives validity and the win and loss notices. mNativeAdResponse is what
 * getNativeListInfo wraps into an OCTNativeAd for the caller, and what getMediaExtraInfo reads.
 */
package xyz.calretra.amps.adapter.oct;

import android.content.Context;

import com.octopus.ad.IBidding;
import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdListener;
import com.octopus.ad.NativeAdResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import helper.BannerAdLoader;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdAdapterListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdapter;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.oct.data.OCTNativeAd;
import xyz.calretra.amps.adapter.oct.inter.OCTBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

/**
 * Adapter-信息流适配器
 */
public class OCTNativeAdapter extends AMPSNativeAdapter implements OCTBaseAdapter {

    /**
     * SDK request object; isValid checks only that it exists, not that it has loaded.
     */
    private NativeAd mNativeAd;
    /**
     * Set only by a non-null onAdLoaded response; getNativeListInfo returns an empty list while it
     * is null.
     */
    private NativeAdResponse mNativeAdResponse;

    @Override
    public void initSDK(AMPSInitAdapterConfig adapterInitConfig, int timeOut) {
        BannerAdLoader.initSDK(this,adapterInitConfig,timeOut);
    }

    @Override
    public boolean isValid() {
        return null != mNativeAd;
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag","OCTSDK start loadNativeAd spaceId:" + mSpaceId);
        // Zero or negative heights end up as 0, for example -50 becomes 0; positive values pass
        // through unchanged.
        if(expressViewHeightDp <=  0){
            expressViewHeightDp = 0;
        }
        mNativeAd = new NativeAd(mContext, mSpaceId, mExpressAdListener);
        mNativeAd.openAdInNativeBrowser(true);
        mNativeAd.loadAd();
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSNativeAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adapterModel, adapterListener);
        // a bid that already loaded a still valid ad is reused instead of loading again
        if (isBidding && mNativeAdResponse != null) {
            // Reuse needs both the stored response and a valid request object; if either is
            // missing, the SDK is set up again below.
            if (mNativeAd != null && mNativeAd.isValid()) {
                onAdLoad();
                return;
            }
        }
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener biddingListener) {
        super.startBid(context, adapterModel, biddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void destroy() {
        // Base cleanup runs inside the try before the SDK ad is released, so an exception from it
        // skips the rest; any exception is printed and swallowed.
        try {
            super.destroy();
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }

            if(mNativeAdResponse != null){
                mNativeAdResponse = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void sendLossNotice(AMPSBidResult bidResult) {
        // Reports against the request object, not the response; it is null if no load has been
        // started.
        sendLossNoticeDefault(bidResult, mNativeAd);
    }

    @Override
    public void sendLossNoticeDefault(AMPSBidResult bidResult, IBidding bidding) {
        BannerAdLoader.sendLossNotice(this, bidResult, bidding);
    }

    @Override
    public void sendWinNotice(AMPSBidResult bidResult) {
        sendWinNoticeDefault(bidResult, mNativeAd);
    }

    @Override
    public void sendWinNoticeDefault(AMPSBidResult bidResult, IBidding bidding) {
        BannerAdLoader.sendWinNotice(this, bidResult, bidding);
    }


    /**
     * Shared by every NativeAd built in loadAd; it is created with the adapter, so it exists
     * before the first load.
     */
    private NativeAdListener mExpressAdListener = new NativeAdListener() {
        @Override
        public void onAdLoaded(NativeAdResponse nativeAdResponse) {
            AMPSLogUtil.d("amps_log_tag", "OCTSDK onNativeExpressAdLoad");
            if (nativeAdResponse == null) {
                AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL;
                // Qualified because this listener declares its own onAdFailed, which hides the
                // adapter's method of that name inside the anonymous class.
                OCTNativeAdapter.this.onAdFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
                return;
            }
            mNativeAdResponse = nativeAdResponse;
            // Price stays 0 if getPrice throws, so the bid or load still goes ahead.
            int price = 0;
            try {
               price = nativeAdResponse.getPrice();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (isBidding) {
                onC2SBiddingSuccess(price);
            } else {
                onAdLoad();
            }
        }

        @Override
        public void onAdFailed(int i) {
            AMPSLogUtil.d("amps_log_tag", "OCTSDK onNativeFail code:" + i + ", message:" + i);
            // The SDK code serves as both code and message, for example 7 is reported as ("7",
            // "7").
            OCTNativeAdapter.this.onAdFailed(i + "", String.valueOf(i));
        }
    };

    @Override
    public List<AMPSNativeAdExpressInfo> getNativeListInfo() {
        List<AMPSNativeAdExpressInfo> result = new ArrayList<>();

        if(mNativeAdResponse != null){
            // Non-bid loads use the configured mAdEcpm. Bid loads use the response's own price,
            // and keep mAdEcpm if getPrice throws NumberFormatException.
            int price =mAdEcpm;
            if(isBidding){
                try {
                    price = mNativeAdResponse.getPrice();
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
            // The list holds at most one entry, since the single stored response yields one
            // OCTNativeAd.
            OCTNativeAd nativeAdExpressInfo = new OCTNativeAd(mNativeAdResponse,this, price);
            result.add(nativeAdExpressInfo);
        }

        return result;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // Returns null, not an empty map, before any response has arrived.
        if( mNativeAdResponse != null){
            return mNativeAdResponse.getMediaExtraInfo();
        }
        return null;
    }
}
