package com.galtedor.adsdk.comm;

import com.galtedor.adsdk.base.BaseAdData;

/** An API ad's button text: its own, else the network loaders' default for its target. */
public final class ApiAdButtonText {

    private ApiAdButtonText() {
    }

    public static String of(BaseAdData ad) {
        if (ad.reportKey != null && !ad.reportKey.isEmpty()) {
            return ad.reportKey;
        }
        return ad.isMarketTarget() ? "立即下载" : "查看详情";
    }
}
