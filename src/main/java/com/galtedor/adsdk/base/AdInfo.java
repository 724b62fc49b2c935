package com.galtedor.adsdk.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ad.feed.AdLoader;
import ad.interstitial.InterstitialAdapter;
import ad.request.AdTrackingInfo;
import ad.request.ClippingTracker;
import ad.reward.RewardAdapter;
import ads.interstitial.InterstitialAdHandler;
import com.galtedor.adsdk.nativ.NativeAdData;
import model.ReportParams;

/**
 * One ad source of a slot's config (a network with its app and slot ids, or the SDK's own API
 * ads), and, once loaded, its ad: the round loads every source and shows the best. The engines
 * call it AdItem, AdPlatform and b_2 too.
 */
public class AdInfo extends BaseAdData {
    /** The network: "1" GDT, "2" CSJ, "8" Baidu, "14" KS, "18" iQiyi, "19" JD, "43" Tanx; "0" the API ads. */
    private String sdkCode;
    private String platformAppId;
    private String platformPosId;
    private int sourceId;
    private String sourceName;
    /** 0 self-rendered, 1 the network's template. */
    private int renderType;
    private int ecpm;
    private int bidType;
    private String templateKey;
    private ClippingTracker clippingTracker;
    private String sessionId;
    private String posId;
    private String appId;
    private int showState;
    private int loadStatus;
    private int loadResult;
    /** The config's banned words (comma separated): a network ad whose texts hold one is dropped. */
    private String keywords;

    public AdInfo(Context context) {
        super(context);
    }

    public String getSdkCode() {
        return sdkCode;
    }

    public String getChannelType() {
        return sdkCode;
    }

    public void setSdkCode(String sdkCode) {
        this.sdkCode = sdkCode;
    }

    public String getPlatformAppId() {
        return platformAppId;
    }

    public String getAdId() {
        return platformAppId;
    }

    public void setPlatformAppId(String platformAppId) {
        this.platformAppId = platformAppId;
    }

    public String getPlatformPosId() {
        return platformPosId;
    }

    public String getPlacementId() {
        return platformPosId;
    }

    public void setPlatformPosId(String platformPosId) {
        this.platformPosId = platformPosId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public int getSequence() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    /** The source's price in cents (the config's floor, or what the network bid). */
    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public String getTemplateKey() {
        return templateKey;
    }

    public void setTemplateKey(String templateKey) {
        this.templateKey = templateKey;
    }

    public ClippingTracker getClippingTracker() {
        return clippingTracker;
    }

    public ClippingTracker getTracker() {
        return clippingTracker;
    }

    public void setClippingTracker(ClippingTracker clippingTracker) {
        this.clippingTracker = clippingTracker;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getShowState() {
        return showState;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getLoadResult() {
        return loadResult;
    }

    public void setLoadResult(int loadResult) {
        this.loadResult = loadResult;
    }

    /** The native ads this source loaded in the current round, until the round takes them. */
    private List<NativeAdData> nativeAdList;
    /** The trackers handed to the winners, by their place in the selection. */
    public final List<AdTrackingInfo> trackingInfos = new ArrayList<>();

    public String getTemplateId() {
        return String.valueOf(templateId);
    }

    /** A bidding source (bid type 1) reports the price bid; a fixed-price one its config price. */
    public int convertPrice(int price) {
        return bidType == 1 ? price : ecpm;
    }

    public List<NativeAdData> getNativeAdList() {
        return nativeAdList;
    }

    public void p1(List<NativeAdData> nativeAdList) {
        this.nativeAdList = nativeAdList;
    }

    /** The round has taken the ads: the source keeps none of them. */
    public void finishLoad() {
        nativeAdList = null;
    }

    public AdTrackingInfo getTrackingInfo(int index) {
        return index >= 0 && index < trackingInfos.size() ? trackingInfos.get(index) : null;
    }

    /** This source's part of a report: its app id, report key, template and place in the config. */
    public ReportParams getReportParams() {
        ReportParams reportParams = new ReportParams();
        reportParams.adId = platformAppId;
        reportParams.reportKey = getReportKey();
        reportParams.templateId = getTemplateId();
        reportParams.sequence = sourceId;
        return reportParams;
    }

    /** The network ad objects this source loaded through, kept until the round releases them. */
    private InterstitialAdapter adapter;
    private RewardAdapter rewardAdapter;
    private AdLoader loader;
    /** The SDK's own interstitial ad of this source, bound to the dialog. */
    private InterstitialAdHandler renderer;
    /** The SDK's own reward ad of this source. */
    private BaseAdData apiAdData;

    public InterstitialAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(InterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    public RewardAdapter getRewardAdapter() {
        return rewardAdapter;
    }

    public void setRewardAdapter(RewardAdapter rewardAdapter) {
        this.rewardAdapter = rewardAdapter;
    }

    public AdLoader getLoader() {
        return loader;
    }

    public void m1(AdLoader loader) {
        this.loader = loader;
    }

    public InterstitialAdHandler getRenderer() {
        return renderer;
    }

    public void bindRenderer(InterstitialAdHandler renderer) {
        this.renderer = renderer;
    }

    public BaseAdData getApiAdData() {
        return apiAdData;
    }

    public void setApiAdData(BaseAdData apiAdData) {
        this.apiAdData = apiAdData;
    }

    /**
     * The source's daily click and exposure limits (FauManager): whether each is on, whether the
     * device counts it itself (1), and this source's clicks and exposures so far.
     */
    private boolean clickFau;
    private boolean exposeFau;
    private int clickFauLocal;
    private int exposeFauLocal;
    private int clickCount;
    private int exposeCount;

    public boolean isClickFau() {
        return clickFau;
    }

    public boolean isExposeFau() {
        return exposeFau;
    }

    public int getClickFauLocal() {
        return clickFauLocal;
    }

    public int getExposeFauLocal() {
        return exposeFauLocal;
    }

    public void markClicked() {
        clickCount++;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void markExposed() {
        exposeCount++;
    }

    public int getExposeCount() {
        return exposeCount;
    }
}
