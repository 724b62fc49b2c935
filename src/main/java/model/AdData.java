package model;

import com.mcto.sspsdk.b.DownloadType;
import com.mcto.sspsdk.constant.InteractionType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One ad of the iQiyi SDK as its server sends it: the creative (title, media url, apk name...),
 * how a click acts, the shake/countdown settings and the extra values (price...).
 */
public class AdData {
    private final JSONObject json;
    private final JSONObject creative;
    private int status;
    private boolean clicked;
    private boolean autoDownloadInLandingPage;

    public AdData(JSONObject json) {
        this.json = json;
        JSONObject c = json.optJSONObject("creative");
        this.creative = c != null ? c : new JSONObject();
    }

    /** The ad's id, which its events carry. */
    public String getId() {
        return json.optString("id");
    }

    public JSONObject getCreative() {
        return creative;
    }

    /** The creative's media: an image, or a video when the creative's type is "video". */
    public String getCreativeUrl() {
        return creative.optString("url");
    }

    public boolean isVideo() {
        return "video".equals(getCreativeType());
    }

    /** "image", "video" or "html". */
    public String getCreativeType() {
        return creative.optString("type", "image");
    }

    /** How the splash acts on a click: 3 download, 4 install, 7 open an app; 0 otherwise. */
    public int getAdType() {
        return json.optInt("adType");
    }

    /** The splash's display settings (interactiveStyle, clickArea, timerStyle, titles...). */
    public JSONObject getAdConfig() {
        JSONObject adConfig = json.optJSONObject("adConfig");
        return adConfig != null ? adConfig : new JSONObject();
    }

    /** How long the splash shows, in ms. */
    public int getDuration() {
        return json.optInt("duration", 5000);
    }

    public Map<String, String> getAdExtra() {
        Map<String, String> extra = new HashMap<>();
        JSONObject values = json.optJSONObject("adExtra");
        if (values != null) {
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, values.optString(key));
            }
        }
        return extra;
    }

    /** The shake/countdown settings, or null when the ad has none. */
    public ShakeConfig getShakeConfig() {
        JSONObject shake = json.optJSONObject("shake");
        return shake != null ? new ShakeConfig(shake) : null;
    }

    public String getAdSourceName() {
        return json.optString("adSourceName");
    }

    public String getButtonText() {
        return json.optString("buttonText");
    }

    /** A click starts the app's download (DIRECT_DOWNLOAD), else opens the click url (null). */
    public InteractionType getClickType() {
        return "download".equals(json.optString("clickType")) ? InteractionType.DIRECT_DOWNLOAD : null;
    }

    public boolean isDownloadAd() {
        return getClickType() == InteractionType.DIRECT_DOWNLOAD;
    }

    public String getClickUrl() {
        return json.optString("clickUrl");
    }

    /** The promoted app's details (name, version, developer), for download ads. */
    public JSONObject getAppInfo() {
        JSONObject appInfo = json.optJSONObject("appInfo");
        return appInfo != null ? appInfo : new JSONObject();
    }

    /** The banner's fields: its cover, template ("html" or a native layout), button and brand. */
    public String getImageUrl() {
        return creative.optString("imageUrl", getCreativeUrl());
    }

    public String getTemplateType() {
        return creative.optString("templateType");
    }

    /** The layout of a strip banner ("banner_pic": a small cover beside the title). */
    public String getLayoutType() {
        return creative.optString("layoutType");
    }

    public String getButtonLabel() {
        return creative.optString("buttonTitle", getButtonText());
    }

    public String getBrandName() {
        return creative.optString("brandName");
    }

    public String getIconUrl() {
        return creative.optString("iconUrl");
    }

    public String getPackageName() {
        return creative.optString("packageName");
    }

    /** The ad's name in its badge ("%s广告"). */
    public String getAdName() {
        return creative.optString("adName");
    }

    /** The creative's own fields (title, apkName...). */
    public JSONObject getExtra() {
        return creative;
    }

    /** A direct download for download ads, else none (no download button). */
    public DownloadType getDownloadType() {
        return isDownloadAd() ? DownloadType.DIRECT_DOWNLOAD : DownloadType.UNKNOWN;
    }

    /** A simulated ad (a preview) counts no clicks on its download button. */
    public boolean isSimulated() {
        return json.optBoolean("simulated");
    }

    /** How the banner invites a click: 4 shake, 7 swipe, other values none. */
    public int getInteractionType() {
        return json.optInt("interactionType");
    }

    public boolean hasDeveloperInfo() {
        return getAppInfo().has("developer");
    }

    /** The app's details line of the badge: name, version and developer. */
    public String getBadgeText() {
        JSONObject appInfo = getAppInfo();
        return appInfo.optString("appName") + " " + appInfo.optString("appVersion") + " " + appInfo.optString("developer");
    }

    /** 1 once a loaded ad has been handed to the app. */
    public void setStatus(int status) {
        this.status = status;
    }

    /** The promoted app's name, for download ads. */
    public String getAppName() {
        return getAppInfo().optString("appName");
    }

    /** The app's compliance details (privacy, permissions, developer...), each a title and a url. */
    public boolean hasComplianceInfo() {
        return json.optJSONObject("complianceInfo") != null;
    }

    public JSONObject getComplianceInfo() {
        return json.optJSONObject("complianceInfo");
    }

    /** A force-click ad counts the first touch on its views as a click. */
    public boolean isForceClick() {
        return json.optBoolean("forceClick");
    }

    public void markClicked() {
        clicked = true;
    }

    /** An ad that is not clickable reports no clicks (negative feedback still closes it). */
    public boolean isClickable() {
        return json.optBoolean("clickable", true);
    }

    /**
     * Whether a click in the area ("" a touch, "4" a shake template) tells the app: 1 yes, 0 no,
     * as the ad's "clickCheck" values set (all 1 when it has none).
     */
    public Integer checkClick(String area) {
        JSONObject check = json.optJSONObject("clickCheck");
        return check != null ? check.optInt(area, 1) : 1;
    }

    /** Whether the landing page of a click starts the app's download by itself. */
    public void setAutoDownloadInLandingPage(boolean autoDownloadInLandingPage) {
        this.autoDownloadInLandingPage = autoDownloadInLandingPage;
    }

    public boolean isAutoDownloadInLandingPage() {
        return autoDownloadInLandingPage;
    }

    /** The app's apk, for download ads. */
    public String getDownloadUrl() {
        return json.optString("downloadUrl");
    }
}
