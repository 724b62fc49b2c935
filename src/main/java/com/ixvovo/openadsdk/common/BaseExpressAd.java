package com.ixvovo.openadsdk.common;

import android.content.Context;

import com.ixvovo.openadsdk.api.FanTiBidLossCode;
import com.ixvovo.openadsdk.expose.ExposeReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * A loaded template ad: its material, price and the bid outcome sent to the ad server.
 */
public abstract class BaseExpressAd {

    protected final Context context;

    protected UnifyAdInfo adInfo;

    protected BaseExpressAd(Context context, UnifyAdInfo adInfo) {
        this.context = context;
        this.adInfo = adInfo;
    }

    public double getPrice() {
        return adInfo != null ? adInfo.getPrice() : 0d;
    }

    public UnifyAdInfo getAdInfo() {
        return adInfo;
    }

    public void sendWinNotification(Map<String, Object> winInfo) {
        ExposeReporter.getInstance().reportBidEvent("bid_win", adInfo, winInfo);
    }

    public void sendLossNotification(int secondPrice, FanTiBidLossCode lossCode) {
        HashMap<String, Object> lossInfo = new HashMap<>();
        lossInfo.put("second_price", secondPrice);
        lossInfo.put("reason", String.valueOf(lossCode));
        ExposeReporter.getInstance().reportBidEvent("bid_loss", adInfo, lossInfo);
    }

    public void destroy() {
        adInfo = null;
    }
}
