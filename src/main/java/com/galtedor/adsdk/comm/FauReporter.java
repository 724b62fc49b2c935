package com.galtedor.adsdk.comm;

import android.content.Context;

/** Reports a click or exposure counted against a source's daily limit, through the report sink. */
public final class FauReporter {

    private FauReporter() {
    }

    public static void reportClickFau(Context context, String appId, String posId, String platformAppId,
                                      String platformPosId, String network, int count) {
        AdReporter.report("fauClick", appId, posId, platformAppId, platformPosId, network, count);
    }

    public static void reportExposeFau(Context context, String appId, String posId, String platformAppId,
                                       String platformPosId, String network, int count) {
        AdReporter.report("fauExpose", appId, posId, platformAppId, platformPosId, network, count);
    }
}
