package com.galtedor.adsdk.comm;

import android.content.Context;

/**
 * A network source's load result: reportFail with its error code, reportSuccess with the number of
 * ads it gave (source, app id, slot, ad type, requested count, network app and slot ids).
 */
public final class AdEventReporter {

    private AdEventReporter() {
    }

    public static void reportFail(Context context, int sourceId, String appId, String posId, int adType,
                                  int count, String platformAppId, String platformPosId, int code) {
        AdReporter.report("sourceFail", sourceId, appId, posId, adType, count, platformAppId, platformPosId, code);
    }

    public static void reportSuccess(Context context, int sourceId, String appId, String posId, int adType,
                                     int count, String platformAppId, String platformPosId, int adCount) {
        AdReporter.report("sourceSuccess", sourceId, appId, posId, adType, count, platformAppId, platformPosId, adCount);
    }
}
