package ad.request;

import adconfig.Bounds;

/**
 * A click waiting for its delayed report: the click point, the clicked view's bounds and the two
 * values the report carries after them, in the order TrackingReporter.reportClick takes them.
 */
public class AdSlotConfig {
    public int adType;
    public int posIndex;
    public Bounds sourceInfo;
    public String reqId;
    public String appId;

    public AdSlotConfig(int adType, int posIndex, Bounds sourceInfo, String reqId, String appId) {
        this.adType = adType;
        this.posIndex = posIndex;
        this.sourceInfo = sourceInfo;
        this.reqId = reqId;
        this.appId = appId;
    }
}
