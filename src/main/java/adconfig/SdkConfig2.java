/*
 * Holds one set of SDK switches and identifiers: per-format integer flags, the app id and key, and
 * several string lists. Each is...Enabled accessor treats its flag as on only when it equals
 * exactly 1, so 0, 2 or any other value reads as off. needInitPermissions is the one accessor with
 * a side effect, logging the current permission mode before it answers. Lists and strings are
 * stored as the references passed to the constructor, and the getters return those same
 * references.
 */
package adconfig;

import com.galtedor.adsdk.GaltedorSDK;
import app.permission.AdLog;

import java.util.List;

public class SdkConfig2 {

    /**
     * Built from the SDK's log prefix and a fixed suffix; this class uses it only as the log tag
     * in needInitPermissions.
     */
    public static final String configFileName = GaltedorSDK.logPrefix + "mhgcfg";

    public int splashEnabled;


    public int drawEnabled;


    public int mediaEnabled;

    public int videoEnabled;


    public int bannerEnabled;


    public int interactionEnabled;


    public int feedEnabled;

    public int permissionMode;

    public int rewardEnabled;

    public int nativeEnabled;

    public int bidEnabled;
    public int cacheEnabled;

    public List<String> aliasList;
    public List<String> blackList;

    public String appId;
    public String appKey;


    public List<String> allowedPackages;

    public List<String> customList;

    /**
     * The parameter order differs from the field order: cacheEnabled comes second, bidEnabled
     * fourth, and nativeEnabled and rewardEnabled come last, so callers must follow this order
     * rather than the field list.
     */
    public SdkConfig2(int splashEnabled,
                      int cacheEnabled,
                      int drawEnabled,
                      int bidEnabled,
                      int mediaEnabled,
                      int videoEnabled,
                      int bannerEnabled,
                      int interactionEnabled,
                      int feedEnabled,
                      int permissionMode,
                      List<String> aliasList,
                      List<String> blackList,
                      String appId,
                      String appKey,
                      List<String> allowedPackages,
                      List<String> customList,
                      int nativeEnabled,
                      int rewardEnabled) {
        this.splashEnabled = splashEnabled;
        this.bidEnabled = bidEnabled;
        this.cacheEnabled = cacheEnabled;
        this.drawEnabled = drawEnabled;
        this.mediaEnabled = mediaEnabled;
        this.videoEnabled = videoEnabled;
        this.bannerEnabled = bannerEnabled;
        this.interactionEnabled = interactionEnabled;
        this.feedEnabled = feedEnabled;
        this.permissionMode = permissionMode;
        this.aliasList = aliasList;
        this.blackList = blackList;
        this.appId = appId;
        this.appKey = appKey;
        this.allowedPackages = allowedPackages;
        this.customList = customList;
        this.nativeEnabled = nativeEnabled;
        this.rewardEnabled = rewardEnabled;
    }

    public List<String> getAllowedPackages() {
        return allowedPackages;
    }

    /**
     * A null or empty list, an id not in the list and any exception thrown during the check all
     * give false; membership uses the list's equals-based contains.
     */
    public boolean containsInBlackList(String deviceId) {
        try {
            if (blackList != null && !blackList.isEmpty()) {
                return blackList.contains(deviceId);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Always false in this class.
     */
    public boolean isTestMode() {
        return false;
    }

    public List<String> getAliasList() {
        return aliasList;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isSplashEnabled() {
        return splashEnabled == 1;
    }

    public boolean isRewardEnabled() {
        return rewardEnabled == 1;
    }

    public boolean isNativeEnabled() {
        return nativeEnabled == 1;
    }

    /**
     * True only for modes 0 and 3; e.g. mode 1 or 2 returns false. Each call logs the mode first.
     */
    public boolean needInitPermissions() {
        AdLog.log(configFileName, "ext_sdk_init_permissions:" + permissionMode);
        return permissionMode == 0 || permissionMode == 3;
    }

    public boolean isDrawEnabled() {
        return drawEnabled == 1;
    }

    public boolean isFeedEnabled() {
        return feedEnabled == 1;
    }

    public boolean isVideoEnabled() {
        return videoEnabled == 1;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled == 1;
    }

    public boolean isBidEnabled() {
        return bidEnabled == 1;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled == 1;
    }

    public boolean isInteractionEnabled() {
        return interactionEnabled == 1;
    }
}
