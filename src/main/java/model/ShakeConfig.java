package model;

import org.json.JSONObject;

/**
 * An ad's countdown and close settings: after countdownSeconds (0: none) an unclicked ad counts a
 * click; closeThreshold and clickRatio (percent, 100: all) are the part of the close icon or
 * countdown that closes. A splash may also show a download or install action with its texts. A
 * shake ad (enabled: its shake template) takes count shakes of strength within interval ms.
 */
public class ShakeConfig {
    public int countdownSeconds;
    public int closeThreshold;
    public int clickRatio;
    public boolean downloadEnabled;
    public String downloadSetting;
    public boolean installEnabled;
    public String installSetting;
    public String installExtra;
    public String installOption;
    public boolean enabled;
    public int strength;
    public int interval;
    public int timeout;
    public int count;

    public ShakeConfig(JSONObject json) {
        countdownSeconds = json.optInt("countdownSeconds", -1);
        closeThreshold = json.optInt("closeThreshold", 100);
        clickRatio = json.optInt("clickRatio", 100);
        downloadEnabled = json.has("downloadSetting");
        downloadSetting = json.optString("downloadSetting");
        installEnabled = json.has("installSetting");
        installSetting = json.optString("installSetting");
        installExtra = json.optString("installExtra");
        installOption = json.optString("installOption");
        enabled = json.optBoolean("enabled");
        strength = json.optInt("strength");
        interval = json.optInt("interval");
        timeout = json.optInt("timeout");
        count = json.optInt("count");
    }
}
