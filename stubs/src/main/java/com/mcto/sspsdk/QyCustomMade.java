// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the app's privacy controls; the defaults allow nothing and hand over nothing.
package com.mcto.sspsdk;

public abstract class QyCustomMade {
    public boolean isCanUsePhoneIMEI() {
        return false;
    }

    public boolean isCanUsePhoneMacAddress() {
        return false;
    }

    public boolean isCanUsePhoneAndroidId() {
        return false;
    }

    public boolean isCanUsePhoneWifiSSID() {
        return false;
    }

    public String getDevAndroidId() {
        return null;
    }

    public String getDevMac() {
        return null;
    }

    public String getDevImei() {
        return null;
    }

    public String getOaid() {
        return null;
    }
}
