package com.galtedor.adsdk.comm;

import java.util.List;

import ad.request.TextWithCode;

/**
 * Whether a network ad takes the SDK's shared display settings: the config's
 * "extsdk_interaction_type" is on and "extsdk_interaction_support" lists the ad's network type
 * (code) with a version range (value = min_version, name = max_version) that holds the network
 * SDK's version. An empty bound is open.
 */
public final class SharedInteractionSupport {

    private SharedInteractionSupport() {
    }

    public static boolean isSupported(List<TextWithCode> supported, int type, int version,
            int extInteractionType) {
        if (extInteractionType == 0 || supported == null) {
            return false;
        }
        for (TextWithCode item : supported) {
            if (item != null && item.code == type
                    && version >= toInt(item.value, Integer.MIN_VALUE) && version <= toInt(item.name, Integer.MAX_VALUE)) {
                return true;
            }
        }
        return false;
    }

    private static int toInt(String text, int empty) {
        if (text == null || text.trim().isEmpty()) {
            return empty;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return empty;
        }
    }
}
