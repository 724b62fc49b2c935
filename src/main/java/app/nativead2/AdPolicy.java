/*
 * Keeps a snapshot of an AdInfo's display, reward and download settings and answers threshold
 * checks against that snapshot. copyFrom fills every field. The checks read only the copied
 * values, so later changes to the AdInfo are not seen until copyFrom runs again.
 */
package app.nativead2;

import com.galtedor.adsdk.base.AdInfo;

import ad.request.ClippingTracker;
import adconfig.TextFlags;

public class AdPolicy {
    public boolean enabled;
    public boolean rewardEnabled;
    public int showLimit;
    public int rewardLimit;
    public ClippingTracker template;
    public TextFlags extraInfo;
    public int downloadType;
    public int installType;
    public String title;
    public String appName;

    /**
     * A null argument leaves every field as it was.
     */
    public void copyFrom(AdInfo platform) {
        if (platform == null) {
            return;
        }
        this.title = platform.getTitle();
        this.template = platform.getTemplate();
        this.enabled = platform.isEnabled();
        this.rewardEnabled = platform.isRewardEnabled();
        this.appName = platform.getAppName();
        this.extraInfo = platform.getExtraInfo();
        this.showLimit = platform.getShowLimit();
        this.rewardLimit = platform.getRewardLimit();
        this.downloadType = platform.getDownloadType();
        this.installType = platform.getInstallType();
    }

    /**
     * Returns true only when enabled and count has reached showLimit. With showLimit 3, a count of
     * 3 or 4 gives true and 2 gives false; a disabled policy always gives false.
     */
    public boolean isWithinLimit(int count) {
        boolean flag = true;
        if (!this.enabled) {
            return false;
        }
        if (count >= this.showLimit) {
            return flag;
        }
        return false;
    }

    public boolean isInstallOnly() {
        return this.installType == 1;
    }

    public boolean isDirectDownload() {
        return this.downloadType == 1;
    }

    /**
     * Uses the same rule as isWithinLimit, applied to rewardEnabled and rewardLimit.
     */
    public boolean isWithinRewardLimit(int count) {
        boolean flag = true;
        if (!this.rewardEnabled) {
            return false;
        }
        if (count >= this.rewardLimit) {
            return flag;
        }
        return false;
    }
}
