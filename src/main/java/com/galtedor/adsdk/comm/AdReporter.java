package com.galtedor.adsdk.comm;

import android.content.Context;

import java.util.Arrays;

import app.permission.AdLog;
import com.galtedor.adsdk.GaltedorSDK;

/**
 * The ad code's event reports (loads, fills, bids, exposures, clicks, closes, configs), each under
 * the name its caller gives it and with the caller's values (slot, network, request and session ids,
 * codes, prices): all go to one sink, the log, as there is no report server here.
 */
public final class AdReporter {
    static final String TAG = GaltedorSDK.logPrefix + "Report";

    private AdReporter() {
    }

    /** The one sink: the event's name and values. */
    static String report(String event, Object... values) {
        String line = event + " " + Arrays.toString(values);
        AdLog.d(TAG, line);
        return line;
    }

    public static void B(Context context, Object... values) {
        report("B", values);
    }

    public static void C(Context context, Object... values) {
        report("C", values);
    }

    public static void D(Context context, Object... values) {
        report("D", values);
    }

    public static void H(Context context, Object... values) {
        report("H", values);
    }

    public static void K(Context context, Object... values) {
        report("K", values);
    }

    public static void M(Context context, Object... values) {
        report("M", values);
    }

    public static void N(Context context, Object... values) {
        report("N", values);
    }

    public static void e(Context context, Object... values) {
        report("e", values);
    }

    public static void g(Context context, Object... values) {
        report("g", values);
    }

    public static void h(Context context, Object... values) {
        report("h", values);
    }

    public static void o(Context context, Object... values) {
        report("o", values);
    }

    public static void q(Context context, Object... values) {
        report("q", values);
    }

    public static void reportAdClick(Context context, Object... values) {
        report("reportAdClick", values);
    }

    public static void reportAdClickWithoutPrice(Context context, Object... values) {
        report("reportAdClickWithoutPrice", values);
    }

    public static void reportAdExposure(Context context, Object... values) {
        report("reportAdExposure", values);
    }

    public static void reportAdMissing(Context context, Object... values) {
        report("reportAdMissing", values);
    }

    public static void reportAdReady(Context context, Object... values) {
        report("reportAdReady", values);
    }

    public static void reportAdShow(Context context, Object... values) {
        report("reportAdShow", values);
    }

    public static void reportApiClick(Context context, Object... values) {
        report("reportApiClick", values);
    }

    public static void reportApiLoaded(Context context, Object... values) {
        report("reportApiLoaded", values);
    }

    public static void reportBidEvent(Context context, Object... values) {
        report("reportBidEvent", values);
    }

    public static void reportBidEventWithPrice(Context context, Object... values) {
        report("reportBidEventWithPrice", values);
    }

    public static void reportBidFail(Context context, Object... values) {
        report("reportBidFail", values);
    }

    public static void reportBidPrice(Context context, Object... values) {
        report("reportBidPrice", values);
    }

    public static void reportBidResult(Context context, Object... values) {
        report("reportBidResult", values);
    }

    public static void reportBidSuccess(Context context, Object... values) {
        report("reportBidSuccess", values);
    }

    public static void reportBidWin(Context context, Object... values) {
        report("reportBidWin", values);
    }

    public static void reportCacheConfig(Context context, Object... values) {
        report("reportCacheConfig", values);
    }

    public static void reportCached(Context context, Object... values) {
        report("reportCached", values);
    }

    public static void reportClick(Context context, Object... values) {
        report("reportClick", values);
    }

    public static void reportClickBid(Context context, Object... values) {
        report("reportClickBid", values);
    }

    public static void reportClickEvent(Context context, Object... values) {
        report("reportClickEvent", values);
    }

    public static void reportClickNoAd(Context context, Object... values) {
        report("reportClickNoAd", values);
    }

    public static void reportClickWithPrice(Context context, Object... values) {
        report("reportClickWithPrice", values);
    }

    public static void reportClickWithTracking(Context context, Object... values) {
        report("reportClickWithTracking", values);
    }

    public static void reportClickWithoutAd(Context context, Object... values) {
        report("reportClickWithoutAd", values);
    }

    public static void reportClickWithoutPrice(Context context, Object... values) {
        report("reportClickWithoutPrice", values);
    }

    public static void reportClose(Context context, Object... values) {
        report("reportClose", values);
    }

    public static void reportCloseEvent(Context context, Object... values) {
        report("reportCloseEvent", values);
    }

    public static void reportCloseEventWithoutAd(Context context, Object... values) {
        report("reportCloseEventWithoutAd", values);
    }

    public static void reportCloseNoAd(Context context, Object... values) {
        report("reportCloseNoAd", values);
    }

    public static void reportCloseWithPrice(Context context, Object... values) {
        report("reportCloseWithPrice", values);
    }

    public static void reportCloseWithoutAd(Context context, Object... values) {
        report("reportCloseWithoutAd", values);
    }

    public static void reportCloseWithoutPrice(Context context, Object... values) {
        report("reportCloseWithoutPrice", values);
    }

    public static void reportCoAdReceived(Context context, Object... values) {
        report("reportCoAdReceived", values);
    }

    public static void reportExpose(Context context, Object... values) {
        report("reportExpose", values);
    }

    public static void reportExposeBid(Context context, Object... values) {
        report("reportExposeBid", values);
    }

    public static void reportExposure(Context context, Object... values) {
        report("reportExposure", values);
    }

    public static void reportExposureWithAd(Context context, Object... values) {
        report("reportExposureWithAd", values);
    }

    public static void reportExposureWithoutAd(Context context, Object... values) {
        report("reportExposureWithoutAd", values);
    }

    public static void reportExposureWithoutPrice(Context context, Object... values) {
        report("reportExposureWithoutPrice", values);
    }

    public static void reportFail(Context context, Object... values) {
        report("reportFail", values);
    }

    public static void reportFailure(Context context, Object... values) {
        report("reportFailure", values);
    }

    public static void reportFillFailed(Context context, Object... values) {
        report("reportFillFailed", values);
    }

    public static void reportFillSuccess(Context context, Object... values) {
        report("reportFillSuccess", values);
    }

    public static void reportFiltered(Context context, Object... values) {
        report("reportFiltered", values);
    }

    public static void reportImpression(Context context, Object... values) {
        report("reportImpression", values);
    }

    public static void reportImpressionWithoutData(Context context, Object... values) {
        report("reportImpressionWithoutData", values);
    }

    public static void reportInteraction(Context context, Object... values) {
        report("reportInteraction", values);
    }

    public static void reportLoadFail(Context context, Object... values) {
        report("reportLoadFail", values);
    }

    public static void reportLoadFailure(Context context, Object... values) {
        report("reportLoadFailure", values);
    }

    public static void reportLoadSuccess(Context context, Object... values) {
        report("reportLoadSuccess", values);
    }

    public static void reportLoaded(Context context, Object... values) {
        report("reportLoaded", values);
    }

    public static void reportLocalConfig(Context context, Object... values) {
        report("reportLocalConfig", values);
    }

    public static void reportNetConfig(Context context, Object... values) {
        report("reportNetConfig", values);
    }

    public static void reportNoAd(Context context, Object... values) {
        report("reportNoAd", values);
    }

    public static void reportNoBid(Context context, Object... values) {
        report("reportNoBid", values);
    }

    public static void reportOnClick(Context context, Object... values) {
        report("reportOnClick", values);
    }

    public static void reportOnClose(Context context, Object... values) {
        report("reportOnClose", values);
    }

    public static void reportOnShow(Context context, Object... values) {
        report("reportOnShow", values);
    }

    public static void reportReady(Context context, Object... values) {
        report("reportReady", values);
    }

    public static void reportRemoteConfig(Context context, Object... values) {
        report("reportRemoteConfig", values);
    }

    public static void reportRequest(Context context, Object... values) {
        report("reportRequest", values);
    }

    public static void reportResponse(Context context, Object... values) {
        report("reportResponse", values);
    }

    public static void reportSdkBidFail(Context context, Object... values) {
        report("reportSdkBidFail", values);
    }

    public static void reportSdkBidFailWithoutData(Context context, Object... values) {
        report("reportSdkBidFailWithoutData", values);
    }

    public static void reportSdkBidWin(Context context, Object... values) {
        report("reportSdkBidWin", values);
    }

    public static void reportSdkBidWinWithoutData(Context context, Object... values) {
        report("reportSdkBidWinWithoutData", values);
    }

    public static void reportSecondClick(Context context, Object... values) {
        report("reportSecondClick", values);
    }

    public static void reportShow(Context context, Object... values) {
        report("reportShow", values);
    }

    public static void reportShowEvent(Context context, Object... values) {
        report("reportShowEvent", values);
    }

    public static void reportShowNoAd(Context context, Object... values) {
        report("reportShowNoAd", values);
    }

    public static void reportShowRequest(Context context, Object... values) {
        report("reportShowRequest", values);
    }

    public static void reportShowWithPrice(Context context, Object... values) {
        report("reportShowWithPrice", values);
    }

    public static void reportShowWithSize(Context context, Object... values) {
        report("reportShowWithSize", values);
    }

    public static void reportShowWithoutAd(Context context, Object... values) {
        report("reportShowWithoutAd", values);
    }

    public static void reportSuccess(Context context, Object... values) {
        report("reportSuccess", values);
    }

    public static void reportVideoStart(Context context, Object... values) {
        report("reportVideoStart", values);
    }

    public static void reportVideoStartWithoutAd(Context context, Object... values) {
        report("reportVideoStartWithoutAd", values);
    }

    public static void u(Context context, Object... values) {
        report("u", values);
    }

    public static void w(Context context, Object... values) {
        report("w", values);
    }
}
