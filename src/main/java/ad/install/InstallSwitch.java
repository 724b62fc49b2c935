/*
 * Reads the lcsw config value and reports whether it equals "1".
 */
package ad.install;

import android.text.TextUtils;

import store.ConfigStore;

import core.SdkContext;

public class InstallSwitch {
    
    public static String cachedValue;
    
    public static boolean isEnabled() {
        // Only a non-empty value is cached, so a missing or empty value is read from ConfigStore
        // again on every call.
        if (TextUtils.isEmpty(cachedValue)) {
            cachedValue = ConfigStore.getInstance(SdkContext.getContext()).getString("lcsw");
        }
        return "1".equals(cachedValue);
    }
}
