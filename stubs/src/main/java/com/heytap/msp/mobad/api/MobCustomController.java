// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): the app's privacy controls; the defaults allow nothing and hand over nothing.
package com.heytap.msp.mobad.api;

public abstract class MobCustomController {

    public interface LocationProvider {
        double getLatitude();

        double getLongitude();
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public LocationProvider getLocation() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean alist() {
        return false;
    }
}
