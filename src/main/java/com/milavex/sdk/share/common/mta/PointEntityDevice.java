/*
 * Supplies live device readings from AppInfo, DeviceTypeUtil and RequestQueueProvider as extra
 * getters on an event record. PointEntitySuper.toMap collects every reflected get method, so each
 * getter here becomes one event field, keyed by its name minus "get" with the first letter lowered
 * (getClient_pixel becomes "client_pixel", getc_px stays "c_px"). Overriding getBrand, getVender,
 * getLat and getLng replaces the stored superclass fields with values read when the event is
 * serialized.
 */
package com.milavex.sdk.share.common.mta;

import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Locale;

import com.milavex.sdk.AppInfo;
import com.milavex.sdk.DeviceContext;
import com.milavex.sdk.DeviceTypeUtil;
import com.milavex.sdk.RequestQueueProvider;

public abstract class PointEntityDevice extends PointEntitySuper {

    @Override
    public String getBrand() {
        return AppInfo.getBrand();
    }

    public String getBattery_level() {
        // Locale.US keeps the decimal separator a dot whatever the device locale, and %.2f rounds
        // to two places, so 0.5 is sent as "0.50".
        return String.format(Locale.US, "%.2f", AppInfo.getInstance().getBatteryLevel());
    }

    public String getBattery_state() {
        return String.valueOf(AppInfo.getInstance().getBatteryState());
    }

    public String getClient_pixel() {
        return String.format("%sx%s", AppInfo.getInstance().getDisplayMetrics().widthPixels, AppInfo.getInstance().getDisplayMetrics().heightPixels);
    }

    public String getc_density() {
        return String.valueOf(AppInfo.getInstance().getDensity());
    }

    public String getc_px() {
        return String.format("%sx%s", AppInfo.getInstance().getRealDisplayMetrics().widthPixels, AppInfo.getInstance().getRealDisplayMetrics().heightPixels);
    }

    public String getDevice_model() {
        return AppInfo.getDeviceModel();
    }

    public String getDevice_type() {
        return DeviceTypeUtil.getDeviceType();
    }

    @Override
    public String getLat(){
        // A DeviceContext supplied by the subclass wins over the app-wide location. With no fix
        // this returns null, and toMap then leaves "lat" out of the event.
        DeviceContext deviceContext = getDeviceContext();
        Location loc = null;
        if(deviceContext != null){
            loc = deviceContext.getLocation();
        }else{
            loc = AppInfo.getInstance().getLocation();
        }
        if(loc != null){
            return String.valueOf(loc.getLatitude());
        }
        return null;
    }

    @Override
    public String getLng(){
        // Uses the same source choice as getLat.
        DeviceContext deviceContext = getDeviceContext();
        Location loc = null;
        if(deviceContext != null){
            loc = deviceContext.getLocation();
        }else{
            loc = AppInfo.getInstance().getLocation();
        }
        if(loc != null){
            return String.valueOf(loc.getLongitude());
        }
        return null;
    }

    public String getD_height() {
        return String.valueOf(AppInfo.getInstance().getDeviceHeight());
    }

    public String getD_width() {
        return String.valueOf(AppInfo.getInstance().getDeviceWidth());
    }

    public String getUA() {
        return RequestQueueProvider.getUserAgent();
    }

    @Override
    public String getVender() {
        return AppInfo.getVendor();
    }

    public String getWifi_id() {
        String wifiId = AppInfo.getInstance().getWifiId();
        // A null or empty id is returned unchanged, so toMap skips it. Only a real id is
        // Base64-encoded from its default-charset bytes, and NO_WRAP keeps the result on one line.
        if (TextUtils.isEmpty(wifiId)) {
            return wifiId;
        }
        return Base64.encodeToString(AppInfo.getInstance().getWifiId().getBytes(), Base64.NO_WRAP);
    }

    public String getWifi_mac() {
        return AppInfo.getInstance().getWifiMac();
    }

    public String gett_version() {
        return AppInfo.getInstance().getTVersion();
    }

    public String getscreenAngle(){
        // Maps the orientation value o to |o - 1| * 90, so 0 gives "90", 1 gives "0", 2 gives "90"
        // and 3 gives "180".
        return String.valueOf(Math.abs(AppInfo.getInstance().getScreenOrientation() - 1)*90);
    }
}
