package com.galtedor.adsdk.comm;

import com.galtedor.adsdk.base.BaseAdData;

/** An API ad's unit id: its creative id, else its ad id. */
public final class v_2 {

    private v_2() {
    }

    public static String a(BaseAdData ad) {
        if (ad.creativeId != null && !ad.creativeId.isEmpty()) {
            return ad.creativeId;
        }
        return ad.adId;
    }
}
