/*
 * Adapts the Mimo template ad to the AMPS native ad flow. Both startBid and loadNetworkAd go
 * through initSDK, which hands the adapter and its config to BannerAdLoader.initAdapter. loadAd
 * creates a TemplateAd for mSpaceId and turns the SDK load callback into either a bid price or a
 * plain load result. The one mTemplateAd field is read by isValid, by the win and loss notices, by
 * getNativeListInfo and by the bidding shortcut in loadNetworkAd. destroy releases that ad and
 * clears the field.
 */
package xyz.calretra.amps.adapter.mimo;

import android.content.Context;

import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.base.BaseAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mimosupport.BannerAdLoader;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdAdapterListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdapter;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.mimo.data.MimoNativeAd;
import xyz.calretra.amps.adapter.mimo.inter.MimoBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class MimoNativeAdapter extends AMPSNativeAdapter implements MimoBaseAdapter {

    /**
     * Set by loadAd and cleared only by destroy; null means no ad has been requested since
     * creation or since the last destroy.
     */
    private TemplateAd mTemplateAd;

    public MimoNativeAdapter() {
    }

    @Override
    public void destroy() {
        // The base class is torn down first, then the SDK ad is released and the field is nulled,
        // so isValid turns false and loadNetworkAd cannot take its shortcut with a released ad.
        super.destroy();
        if (mTemplateAd != null) {
            mTemplateAd.destroy();
            mTemplateAd = null;
        }
    }

    @Override
    public List<AMPSNativeAdExpressInfo> getNativeListInfo() {
        // The list always has exactly one entry, wrapping whatever mTemplateAd holds together with
        // the chosen price.
        List<AMPSNativeAdExpressInfo> list = new ArrayList<>();
        // The default price is mAdEcpm. When bidding, the "price" from the media extra info, read as
        // text, replaces it, so 350 gives 350. Any exception leaves the default in place: a null ad
        // or map, a missing price or non-numeric text.
        int ecpm = mAdEcpm;
        try{
            if (isBidding) {
                Map map = mTemplateAd.getMediaExtraInfo();
                String ecpmStr = String.valueOf(map.get("price"));
                ecpm = Integer.valueOf(ecpmStr);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        list.add(new MimoNativeAd(mTemplateAd,this, ecpm));
        return list;
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig adapterConfig) {
        BannerAdLoader.initAdapter(this,adapterConfig);
    }

    @Override
    public boolean isValid() {
        return mTemplateAd != null;
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag","MIMOSDK start loadTemplateAd spaceId:"+mSpaceId);
        mTemplateAd = new TemplateAd();
        ADParams.Builder adParamsBuilder = new ADParams.Builder().setUpId(mSpaceId);
        // A size goes into the request only when both sides are positive; for example, 0 by 300
        // sends no size at all.
        if (expressViewWidth > 0 && expressViewHeight > 0) {
            adParamsBuilder.setAdSize(expressViewWidth, expressViewHeight);
        }
        ADParams AdParams = adParamsBuilder.build();
        mTemplateAd.loadAd(AdParams, new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                AMPSLogUtil.d("amps_log_tag","MIMOSDK loadTemplateAd onAdLoadFailed errorCode:"+errorCode+" errorMessage:"+errorMessage);
                onAdFailed(String.valueOf(errorCode),errorMessage);
            }

            @Override
            public void onAdLoaded() {
                int ecpm = 0;
                if (mTemplateAd == null) {
                    ecpm = 0;
                } else {
                    try {
                        Map map = mTemplateAd.getMediaExtraInfo();
                        if (map == null || map.isEmpty()) {
                            // 没有获取到价格
                            ecpm = 0;
                        } else {
                            // Only a Long gets through this cast; any other type, or a null value,
                            // throws and is caught below as 0. A price within int range is kept,
                            // so 1500 gives 1500, while 3,000,000,000 is above Integer.MAX_VALUE
                            // and becomes 0.
                            long price = (long) map.get("price");
                            // intValue  参数不能溢出
                            if(price<Integer.MIN_VALUE || price > Integer.MAX_VALUE){
                                ecpm = 0;
                            } else {
                                ecpm = (int)price;
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        ecpm = 0;
                    }

                }

                // In a bid, the price goes back to the bidding round through onC2SBiddingSuccess;
                // otherwise the ad is reported as loaded with no price.
                if (isBidding) {
                   onC2SBiddingSuccess(ecpm);
                }else {
                    onAdLoad();
                }
            }
        });
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSNativeAdAdapterListener listener) {
        super.loadNetworkAd(context,adapterModel,listener);

        // 如果是预加载，并且已经加载成功了，不需要加载了，直接返回成功
        if (isBidding && mTemplateAd != null) {
            onAdLoad();
            return;
        }
        // Any call that does not take the shortcut goes back through initSDK instead of reusing
        // mTemplateAd.
        initSDK(mInitAdapterConfig);
    }

    @Override
    public void sendLossNotice(AMPSBidResult ampsBidResult) {
        // The notice carries the held template ad, which is null before any load and after
        // destroy.
        sendLossNoticeDefault(ampsBidResult, mTemplateAd);
    }

    @Override
    public void sendLossNoticeDefault(AMPSBidResult ampsBidResult, BaseAd baseAd) {
        BannerAdLoader.sendLoss(this,ampsBidResult,baseAd);
    }

    @Override
    public void sendWinNotice(AMPSBidResult ampsBidResult) {
        sendWinNoticeDefault(ampsBidResult, mTemplateAd);
    }

    @Override
    public void sendWinNoticeDefault(AMPSBidResult ampsBidResult, BaseAd baseAd) {
        BannerAdLoader.sendWin(this,ampsBidResult, baseAd);
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        // Bidding starts at the same initSDK entry point as a normal load; the price is reported
        // later from onAdLoaded.
        initSDK(mInitAdapterConfig);
    }
}
