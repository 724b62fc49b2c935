// Stand-in for the AMPS mediation core (xyz.calretra.amps): the app's privacy choices; the app overrides what it restricts.
package xyz.calretra.amps.config;

import android.content.pm.PackageInfo;

import java.util.List;

import xyz.calretra.amps.config.model.AMPSLocation;

public class AMPSPrivacyConfig {

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseMacAddress() {
        return true;
    }

    public boolean isCanUseAppList() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseRecordAudio() {
        return true;
    }

    public boolean isCanUseShakeAd() {
        return true;
    }

    public boolean isCanUseOaid() {
        return true;
    }

    public boolean isCanUseIP() {
        return true;
    }

    public AMPSLocation getLocation() {
        return null;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public String getIP() {
        return null;
    }

    public List<PackageInfo> getAppList() {
        return null;
    }
}
