package model;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One ad request's settings, for every network and format: filled from the ad source of the config
 * and read by the loaders and adapters. The networks name one setting in many ways; each name is a
 * getter over the one field.
 */
public class AdConfig {

    /** The context the request runs in. */
    private Context context;
    /** The view the ad is shown in. */
    private ViewGroup container;
    /** The network's app id. */
    private String appId;
    /** The network's app key. */
    private String appKey;
    /** The app name given to the network. */
    private String appName;
    /** Extra start parameters of the network. */
    private String initExtra;
    /** The network's slot id. */
    private String posId;
    /** The id of this request. */
    private String reqId;
    /** The id of the ad source in the config. */
    private String sourceId;
    /** The network's name. */
    private String sourceName;
    /** The user id handed to the network. */
    private String userId;
    /** The scene of the slot. */
    private String sceneId;
    /** The bidding token. */
    private String bidToken;
    /** Comma-separated words whose ads are dropped. */
    private String keywords;
    /** The place of the source in the round. */
    private int sequence;
    /** How many ads to ask for. */
    private int adCount;
    /** How many ads the network is asked for. */
    private int requestCount;
    /** Ad width. */
    private int width;
    /** Ad height. */
    private int height;
    /** Screen orientation. */
    private int orientation;
    /** When videos play by themselves: 1 on any network, -1 on Wi-Fi only. */
    private int playPolicy;
    /** When a download asks first. */
    private int downloadConfirmPolicy;
    /** How the creative is bound. */
    private int bindConfig;
    /** The kind of slot. */
    private int slotType;
    /** How the price is settled (bidding or fixed). */
    private int priceType;
    /** The floor price in cents. */
    private int floorPrice;
    /** The fallback price in cents. */
    private int basePrice;
    /** The fixed price in cents. */
    private int fixedPrice;
    /** The discount in percent. */
    private int discount;
    /** Videos start muted. */
    private boolean mute;
    /** Video creatives are taken. */
    private boolean videoEnabled;
    /** Shake-to-click is on. */
    private boolean shakeEnabled;
    /** The outside SDK's shake is on. */
    private boolean extShakeEnabled;
    /** The ad view stays after close. */
    private boolean keepAdView;
    /** The slot is restricted. */
    private boolean restricted;
    /** Downloads show the confirm frame. */
    private boolean useDownloadFrame;
    /** 1 while personalised ads are allowed. */
    private int personalizedState;
    /** The SDK's personalisation state. */
    private int sdkState;
    /** Self-rendered or template. */
    private int renderType;
    /** The outside SDK's interaction type. */
    private int extInteractionType;
    /** 1 turns the shake sensor off. */
    private int disableSensor;
    private int interactionConfig;
    private int templateType;
    private String extraData;
    private String deviceId;
    private String customData;
    private String[] deviceIds;
    /** The host's callback of this request, dropped by the adapter on release. */
    private Object listener;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlatformAppId() {
        return appId;
    }

    public String getSdkAppId() {
        return appId;
    }

    public String getChannelAppId() {
        return appId;
    }

    public String getInitAppId() {
        return appId;
    }

    public String getAppSid() {
        return appId;
    }

    public String getBaiduAppSid() {
        return appId;
    }

    public String getMediaId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSdkAppKey() {
        return appKey;
    }

    public String getInitAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getSdkAppName() {
        return appName;
    }

    public String getPlatformAppName() {
        return appName;
    }

    public String getMediaName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getChannelInitParam() {
        return initExtra;
    }

    public String getInitExtra() {
        return initExtra;
    }

    public void setInitExtra(String initExtra) {
        this.initExtra = initExtra;
    }

    public String getPosId() {
        return posId;
    }

    public String getPlatformPosId() {
        return posId;
    }

    public String getSdkPosId() {
        return posId;
    }

    public String getCodeId() {
        return posId;
    }

    public String getAdCodeId() {
        return posId;
    }

    public String getPlatformCodeId() {
        return posId;
    }

    public String getSlotId() {
        return posId;
    }

    public String getThirdSlotId() {
        return posId;
    }

    public String getPlacementId() {
        return posId;
    }

    public String getAdUnitId() {
        return posId;
    }

    public String getAdPlacement() {
        return posId;
    }

    public String getPid() {
        return posId;
    }

    public String getPlaceId() {
        return posId;
    }

    public String getAdSpaceId() {
        return posId;
    }

    public String getAdPositionId() {
        return posId;
    }

    public String getGdtPosId() {
        return posId;
    }

    public String getBlockId() {
        return posId;
    }

    public String getSlotKey() {
        return posId;
    }

    public String getPlacementKey() {
        return posId;
    }

    public String getSceneKey() {
        return posId;
    }

    public String getPageId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getReqId() {
        return reqId;
    }

    public String getRequestId() {
        return reqId;
    }

    public String getRequestTag() {
        return reqId;
    }

    public String getTagName() {
        return reqId;
    }

    public String getSourceTag() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSource() {
        return sourceName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getChannel() {
        return sourceName;
    }

    public String getChannelId() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getAdToken() {
        return bidToken;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getFilterKeywords() {
        return keywords;
    }

    public String getFilterWords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSequenceNo() {
        return sequence;
    }

    public int getIndex() {
        return sequence;
    }

    public int getPosition() {
        return sequence;
    }

    public int getLevel() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public int getWidth() {
        return width;
    }

    public int getVideoWidth() {
        return width;
    }

    public void setAdWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getVideoHeight() {
        return height;
    }

    public void setAdHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getPlayMode() {
        return playPolicy;
    }

    public int getVideoPlayPolicy() {
        return playPolicy;
    }

    public void setAutoPlayPolicy(int playPolicy) {
        this.playPolicy = playPolicy;
    }

    public int getDownloadConfirmPolicy() {
        return downloadConfirmPolicy;
    }

    public int getDialogFrame() {
        return downloadConfirmPolicy;
    }

    public void setDownloadConfirmPolicy(int downloadConfirmPolicy) {
        this.downloadConfirmPolicy = downloadConfirmPolicy;
    }

    public int getBindConfig() {
        return bindConfig;
    }

    public void setBindConfig(int bindConfig) {
        this.bindConfig = bindConfig;
    }

    public int getSlotType() {
        return slotType;
    }

    public int getSourceType() {
        return slotType;
    }

    public int getMediaType() {
        return slotType;
    }

    public int getAdSpaceType() {
        return slotType;
    }

    public int getAdType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public int getBidType() {
        return priceType;
    }

    public int getBiddingType() {
        return priceType;
    }

    public int getAuctionType() {
        return priceType;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getPriceMode() {
        return priceType;
    }

    public int getEcpmType() {
        return priceType;
    }

    public int getSettleType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getFinalPrice() {
        return floorPrice;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public int getBidFloor() {
        return floorPrice;
    }

    public int getFilterPrice() {
        return floorPrice;
    }

    public int getCutoffPrice() {
        return floorPrice;
    }

    public int getRankPrice() {
        return floorPrice;
    }

    public void setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public int getDefaultPrice() {
        return basePrice;
    }

    /** The source's configured price, which an adapter falls back to for an ad without its own. */
    public int getMinPrice() {
        return basePrice;
    }

    public int getReservePrice() {
        return basePrice;
    }

    public int getReferencePrice() {
        return basePrice;
    }

    public int getRequestPrice() {
        return basePrice;
    }

    public int getAdPrice() {
        return basePrice;
    }

    public int getPrice() {
        return basePrice;
    }

    public int getBidPrice() {
        return basePrice;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public int getFixedPrice() {
        return fixedPrice;
    }

    public int getMediaFixedCpm() {
        return fixedPrice;
    }

    public int getMediaFixedEcpm() {
        return fixedPrice;
    }

    public int getUpstreamFixedPrice() {
        return fixedPrice;
    }

    public void setFixedPrice(int fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public int getDiscount() {
        return discount;
    }

    public int getDiscountLevel() {
        return discount;
    }

    public int getDiscountPercent() {
        return discount;
    }

    public int getDiscountRate() {
        return discount;
    }

    public int getDiscountRatio() {
        return discount;
    }

    public int getPriceDiscount() {
        return discount;
    }

    public int getProfitRate() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public boolean getMute() {
        return mute;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isMuted() {
        return mute;
    }

    public boolean isVideoMute() {
        return mute;
    }

    public void setMuted(boolean mute) {
        this.mute = mute;
    }

    // The native round's names of the mute flag.
    public boolean getEnabled() {
        return mute;
    }

    public boolean isEnabled() {
        return mute;
    }

    public void setAdEnabled(boolean mute) {
        this.mute = mute;
    }

    /** Videos play by themselves on the mobile network too. */
    public boolean isAutoPlay() {
        return playPolicy == 1;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public boolean isShakeEnabled() {
        return shakeEnabled;
    }

    public boolean isShakeOpen() {
        return shakeEnabled;
    }

    public void setShakeEnabled(boolean shakeEnabled) {
        this.shakeEnabled = shakeEnabled;
    }

    public boolean isExtShakeEnabled() {
        return extShakeEnabled;
    }

    public void setExtShakeEnabled(boolean extShakeEnabled) {
        this.extShakeEnabled = extShakeEnabled;
    }

    public boolean isKeepAdView() {
        return keepAdView;
    }

    public void setKeepAdView(boolean keepAdView) {
        this.keepAdView = keepAdView;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isSensitive() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isUseDownloadFrame() {
        return useDownloadFrame;
    }

    public void setUseDownloadFrame(boolean useDownloadFrame) {
        this.useDownloadFrame = useDownloadFrame;
    }

    /** True once the shake sensor is switched off for this slot. */
    public boolean isShakeDisabled() {
        return disableSensor == 1;
    }

    public boolean isShakeClosed() {
        return isShakeDisabled();
    }

    public void setPersonalized(int personalizedState) {
        this.personalizedState = personalizedState;
    }

    public void setPersonalizedState(int personalizedState) {
        this.personalizedState = personalizedState;
    }

    public void setSdkState(int sdkState) {
        this.sdkState = sdkState;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setExtInteractionType(int extInteractionType) {
        this.extInteractionType = extInteractionType;
    }

    public void setYaoDisableSensor(int disableSensor) {
        this.disableSensor = disableSensor;
    }

    /** The interaction switches the SDK's own ads take: see AdParams.buildInteractionParams. */
    public void setInteractionConfig(int interactionConfig) {
        this.interactionConfig = interactionConfig;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    /** The device ids of an API ad request, in the order the request takes them. */
    public void setDeviceIds(String first, String second, String third, String androidId, String macAddress,
            String ipAddress) {
        this.deviceIds = new String[]{first, second, third, androidId, macAddress, ipAddress};
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void setAdListener(Object listener) {
        setListener(listener);
    }

    // The Tanx splash adapter reads the same settings under one-letter names.

    public Context Q() {
        return getContext();
    }

    public int i0() {
        return getAdType();
    }

    public String r() {
        return getAppId();
    }

    public String h0() {
        return getSlotId();
    }

    public String Y() {
        return getPlacementId();
    }

    public int i() {
        return getAdCount();
    }

    public String g0() {
        return getPid();
    }

    public boolean g() {
        return getMute();
    }

    public void m(Object listener) {
        setListener(listener);
    }

    public int W() {
        return getFloorPrice();
    }

    public int K() {
        return getDefaultPrice();
    }

    public int N() {
        return getFixedPrice();
    }

    public int U() {
        return getBidType();
    }

    public int H() {
        return getDiscount();
    }
}
