package com.galtedor.adsdk.comm;

/** Whether the SDK config was replaced after it was first loaded (ConfigManager.load). */
public final class UpdateChecker {

    private UpdateChecker() {
    }

    public static boolean hasLocalUpdate() {
        ConfigManager manager = ConfigManager.getInstance(null);
        return manager.isReplaced();
    }
}
