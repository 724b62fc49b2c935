package model;

/**
 * What one source of a round answered: the ids of the request and of the network's slot, the kind
 * of ad, its price in cents and the result code, handed from the adapter back to the round.
 */
public class AdResult {

    public int adFormat;
    public String adSpaceId;
    public int adStyle;
    public String adToken;
    public int adType;
    public String appId;
    public String appKey;
    public String appName;
    public String appSid;
    public String bidToken;
    public String blockId;
    public int channel;
    public String codeId;
    public int ecpm;
    public int kind;
    public String mediaId;
    public String mediaName;
    public int mediaType;
    public String pageId;
    public String placeId;
    public String placementId;
    public int platform;
    public String platformAppId;
    public String platformPosId;
    public int platformType;
    public String posId;
    public int position;
    public int productType;
    public String reqId;
    public String requestId;
    public int resultCode;
    public String resultExtra;
    public int resultPrice;
    public int resultStatus;
    public int resultType;
    public String sceneId;
    public int sdkType;
    public String slotId;
    public String slotKey;
    public String sourceId;
    public String sourceTag;
    public int sourceType;
    public int style;
    public String tagName;
    public String token;
    public int type;
    /** The Tanx splash adapter's names: a app id, b ad format, c platform, d slot id, e placement id, f request id. */
    public String a;
    public int b;
    public int c;
    public String d;
    public String e;
    public String f;
}
