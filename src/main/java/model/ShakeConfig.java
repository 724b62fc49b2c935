package model;

import org.json.JSONObject;

/**
 * An ad's countdown and close settings: after countdownSeconds (0: none) an unclicked ad counts a
 * click; closeThreshold (percent, 100: all) is the part of the close icon that closes.
 */
public class ShakeConfig {
    public int countdownSeconds;
    public int closeThreshold;

    public ShakeConfig(JSONObject json) {
        countdownSeconds = json.optInt("countdownSeconds", -1);
        closeThreshold = json.optInt("closeThreshold", 100);
    }
}
