package com.galtedor.adsdk.comm;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.galtedor.adsdk.GaltedorSDK;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import adconfig.SdkConfig2;

/**
 * The device fields of an ad request. The IMEI, OAID and MAC address are not readable by an app
 * (no privileged permission, no vendor id service here), so they are empty; the Android id is the
 * app-scoped one; the IP address is the first non-loopback IPv4 address; the custom data is the
 * host's list from the SDK config, comma-separated.
 */
public final class DeviceInfoProvider {

    private static volatile DeviceInfoProvider instance;
    private final Context context;

    private DeviceInfoProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoProvider.class) {
                if (instance == null) {
                    instance = new DeviceInfoProvider(context);
                }
            }
        }
        return instance;
    }

    public String getImei() {
        return "";
    }

    public String getOaid() {
        return "";
    }

    public String getMacAddress() {
        return "";
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getIpAddress() {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public String getCustomData() {
        SdkConfig2 config = GaltedorSDK.getInstance().getConfig();
        List<String> custom = config == null ? null : config.customList;
        return custom == null ? "" : TextUtils.join(",", custom);
    }

    /** Whether the request can name the device at all: one of its ids is readable. */
    public boolean hasDeviceIds(Context context) {
        return !TextUtils.isEmpty(getImei()) || !TextUtils.isEmpty(getOaid()) || !TextUtils.isEmpty(getAndroidId());
    }
}
