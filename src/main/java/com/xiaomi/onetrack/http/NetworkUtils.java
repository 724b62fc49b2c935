/*
 * Reports whether the device is online and classifies the active connection as Wi-Fi, Ethernet, 2G
 * to 5G mobile, or unknown. Both public methods first check OneTrack.isRestrictGetNetworkInfo().
 * When it is set they never touch ConnectivityManager and answer only connected or not, from
 * RetryPolicy.isNetworkAvailable(). Otherwise they read the active NetworkInfo from the system
 * service cast to ConnectivityManager, log, and fall back to false or UNKNOWN if anything throws.
 */
package com.xiaomi.onetrack.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.cache.RetryPolicy;
import com.xiaomi.onetrack.context.AppInfo;
import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.s.s.s_2;

public class NetworkUtils {
    /**
     * Subtype codes written as literals. The switch in getNetType matches them alongside the
     * TelephonyManager constants: 16 as 2G, 17 as 3G, 18 and 19 as 4G, and 20 as 5G.
     */
    private static final int SUBTYPE_GSM = 16;
    private static final int SUBTYPE_TD_SCDMA = 17;
    private static final int SUBTYPE_IWLAN = 18;
    private static final int SUBTYPE_LTE_CA = 19;
    private static final int SUBTYPE_NR = 20;
    private static final String TAG = s_2.d(new byte[]{}, "");

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        if (OneTrack.isRestrictGetNetworkInfo()) {
            return RetryPolicy.isNetworkAvailable();
        } else {
            return isActiveNetworkConnected();
        }
    }

    /**
     * Uses the application context from AppInfo. It returns false when that context is null, when
     * there is no active network, or when the lookup throws. A network that is still connecting
     * counts as connected here, unlike getNetType, which requires isConnected().
     */
    public static boolean isActiveNetworkConnected() {
        Context context = AppInfo.getContext();
        if (context != null) {
            try {
                //获取网络状态管理器
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(s_2.d(new byte[]{}, ""));
                //返回一个有关可用网络连接的描述，如果没有可用的连接，则返回null
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                Logger.debug(TAG, s_2.d(new byte[]{}, ""));
                if (networkInfo != null) {
                    return networkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger.error(TAG, s_2.d(new byte[]{}, "") + e.getMessage());
            }
        }

        return false;
    }

    /**
     * When network info is restricted, the result is only CONNECTED or NOT_CONNECTED, never a
     * transport type. A null context makes getSystemService throw, and the catch turns that into
     * UNKNOWN.
     */
    public static OneTrack.NetType getNetType(Context context) {
        if (OneTrack.isRestrictGetNetworkInfo()) {
            if (RetryPolicy.isNetworkAvailable()) {
                return OneTrack.NetType.CONNECTED;
            } else {
                return OneTrack.NetType.NOT_CONNECTED;
            }
        }

        OneTrack.NetType netType = OneTrack.NetType.UNKNOWN;
        try {
            //获取网络状态管理器
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(s_2.d(new byte[]{}, ""));
            //返回一个有关可用网络连接的描述，如果没有可用的连接，则返回null
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            Logger.debug(TAG, s_2.d(new byte[]{}, ""));

            // No active network, or one not yet fully connected, returns early. Any type other
            // than Wi-Fi, mobile or Ethernet leaves netType at UNKNOWN.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = OneTrack.NetType.WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // For mobile networks the radio subtype picks the generation. For example, subtype
                // 19 falls in the 4G group, while a subtype not listed here falls to default and
                // yields UNKNOWN.
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_IDEN://iDen: Integrated Dispatch Enhanced Network
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case SUBTYPE_GSM:
                        netType = OneTrack.NetType.MOBILE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case SUBTYPE_TD_SCDMA:
                        netType = OneTrack.NetType.MOBILE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case SUBTYPE_IWLAN:
                    case SUBTYPE_LTE_CA:
                        netType = OneTrack.NetType.MOBILE_4G;
                        break;
                    case SUBTYPE_NR:
                        netType = OneTrack.NetType.MOBILE_5G;
                        break;
                    default:
                        netType = OneTrack.NetType.UNKNOWN;
                        break;
                }
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                netType = OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            // Every assignment to netType comes after the calls that can throw, so an exception
            // leaves it at UNKNOWN, which is what gets returned.
            Logger.error(TAG, s_2.d(new byte[]{}, ""), e);
        }
        return netType;
    }
}
