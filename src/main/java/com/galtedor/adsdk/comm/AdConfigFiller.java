package com.galtedor.adsdk.comm;

import com.galtedor.adsdk.base.AdInfo;

import model.AdConfig;

/** A network request's source fields from the config's source entry (none for a null source). */
public final class AdConfigFiller {

    private AdConfigFiller() {
    }

    public static void fillConfig(AdInfo source, AdConfig config) {
        if (source == null) {
            return;
        }
        config.setAppId(source.getPlatformAppId());
        config.setPosId(source.getPlatformPosId());
        config.setSourceId(String.valueOf(source.getSourceId()));
        config.setSourceName(source.getSourceName());
        config.setRenderType(source.getRenderType());
        config.setPriceType(source.getBidType());
        config.setBasePrice(source.getEcpm());
        config.setReqId(source.getSessionId());
        config.setKeywords(source.getKeywords());
    }
}
