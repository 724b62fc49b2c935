package app.permission;

import model.AdConfig;

/** How many ads a loader asks its network for: the config's count, at least one. */
public final class AdCountCalculator {

    private AdCountCalculator() {
    }

    public static int calculate(AdConfig config) {
        return config == null ? 1 : Math.max(1, config.getAdCount());
    }

    public static int getAdCount(AdConfig config) {
        return calculate(config);
    }
}
