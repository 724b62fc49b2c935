/*
 * Initialises the Huawei ads SDK once per process and builds the extra data sent back to that SDK
 * after a bidding round. initSDK first checks that the HwAds class is present. It then reports
 * success at once if an earlier call already initialised, and otherwise runs initHWSDK, which
 * reports success or failure through the given callback. getWinInfo and getLossInfo turn an
 * AMPSBidResult into the key/value maps that the native adapter passes to sendBiddingSuccess and
 * sendBiddingFailed.
 */
package xyz.calretra.amps.adapter.hw;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.RequestOptions;

import java.util.HashMap;
import java.util.Map;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.common.tool.utils.SystemUtil;

public class HWInitMediation extends AMPSChannelInitMediation {

    /**
     * Set only after HwAds.init has run. It is static, so once it is true every later initSDK call
     * in the process skips initialisation and just reports success.
     */
    private static boolean isInit;
    private static HWInitMediation instance;

    /**
     * Lazily creates the one shared instance. The method itself is synchronized, so concurrent
     * callers all receive the same object.
     */
    public static synchronized HWInitMediation getInstance() {
        if (instance == null) {
            synchronized (HWInitMediation.class) {
                instance = new HWInitMediation();
            }
        }

        return instance;
    }

    /**
     * Maps the framework's loss reason to the code sent as AUCTION_LOSS: 1 gives 102, 3 gives
     * 4005, and any other value, including 0 or a negative, gives 105.
     */
    private int getLossReason(int reason) {
        switch (reason) {
            case 1:
                return 102;
            case 3:
                return 4005;
        }
        return 105;
    }

    private void initHWSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack channelInitCallBack) {
        Context context = AMPSSDK.getContext();
        // Fails with CHANNEL_ERROR_INIT_ERROR when the context or the config is null or the app id
        // is empty. The app id is only checked for presence here; HwAds.init receives just the
        // context.
        if (context != null && initAdapterConfig != null) {
            boolean isPersonalRec = initAdapterConfig.isPersonalRecommend();
            String appId = initAdapterConfig.getAppId();
            if (!TextUtils.isEmpty(appId)) {
                if (!isPersonalRec) {
                    // Starts from the SDK's current request options when there are any, so their
                    // other settings are kept, and only overrides the three non-personalised
                    // flags.
                    RequestOptions requestOptions = HwAds.getRequestOptions();
                    if (requestOptions == null) {
                        requestOptions = new RequestOptions();
                    }
                    // 关闭个性化推荐广告
                    HwAds.setRequestOptions(requestOptions.toBuilder()
                            .setNonPersonalizedAd(1)
                            .setHwNonPersonalizedAd(1)
                            .setThirdNonPersonalizedAd(1)
                            .build());
                }

                //初始化SDK
                HwAds.init(context);
                isInit = true;
                AMPSLogUtil.d("amps_log_tag", "HWSDK init success");
                initSDKSuccess(channelInitCallBack);
                return;
            }
        }
        AMPSErrorCode.ChannelErrorEnum errorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR;
        AMPSError initError = new AMPSError(errorEnum.getErrorCode(), errorEnum.getErrorMsg());
        initSDKFail(channelInitCallBack, initError);
    }

    /**
     * Maps the channel name to the AUCTION_CP_ID code. For example, "1013" and "1022" both give 2,
     * and any unlisted name gives 100.
     */
    private int transferAdnName(String channelName) {
        switch (channelName) {
            case "1012":
                return 1;
            case "1013":
            case "1022":
                return 2;
            case "1018":
                return 3;
            case "1021":
                return 10;
        }
        return 100;
    }

    /**
     * 竞价失败时上报的信息
     */
    public Map<String, Object> getLossInfo(AMPSBidResult ampsBidResult) {
        if (ampsBidResult == null) {
            return null;
        }
        try {
            Map<String, Object> lossExtraData = new HashMap<>();
            // ecpm is divided by 100 as a double, so an ecpm of 1234 is reported as 12.34.
            lossExtraData.put("AUCTION_PRICE", ampsBidResult.getEcpm() * 1.0d / 100d);
            lossExtraData.put("AUCTION_LOSS", getLossReason(ampsBidResult.getReason()));
            lossExtraData.put("AUCTION_CURRENCY", "CNY");
            // A null channel name makes the string switch throw NullPointerException, which the
            // catch below turns into a null result.
            lossExtraData.put("AUCTION_CP_ID", transferAdnName(ampsBidResult.getChannelName()));
            return lossExtraData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取当前渠道名称
     */
    @Override
    public String getNetworkName() {
        return "HW";
    }

    /**
     * 获取当前渠道SDK版本号
     */
    @Override
    public String getNetworkVersion() {
        return HwAds.getSDKVersion();
    }

    /**
     * 竞价成功时上报的信息
     */
    public Map<String, Object> getWinInfo(AMPSBidResult ampsBidResult) {
        if (ampsBidResult == null) {
            return null;
        }
        try {
            Map<String, Object> winExtraData = new HashMap<>();
            // The win report carries only this result's ecpm, scaled the same way as in
            // getLossInfo, plus the currency.
            winExtraData.put("SECOND_PRICE", ampsBidResult.getEcpm() * 1.0d / 100d);
            winExtraData.put("AUCTION_CURRENCY", "CNY");
            return winExtraData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化SDK
     *
     * @param initAdapterConfig 初始化参数
     * @param channelInitCallBack 初始化后回调
     */
    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack channelInitCallBack) {
        if (!SystemUtil.hasSdk("com.huawei.hms.ads.HwAds")) {
            AMPSErrorCode.ChannelErrorEnum errorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT;
            AMPSError initError = new AMPSError(errorEnum.getErrorCode(), errorEnum.getErrorMsg());
            initSDKFail(channelInitCallBack, initError);
            return;
        }
        if (isInit) {
            initSDKSuccess(channelInitCallBack);
            return;
        }
        initHWSDK(initAdapterConfig, channelInitCallBack);
    }
}
