/*
 * Caches the device OAID in a process-wide singleton and fetches it on demand, throttling repeated
 * lookups. getOaid returns the cached value once it is non-empty; otherwise isRetryThrottled
 * decides from the attempt count and the last attempt time whether a lookup may run. A lookup uses
 * the system reader when DeviceInfo reports it available; otherwise it tries the content provider
 * (unless disabled) and then the bound service. Every attempt is counted in retryCount.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;
import android.os.SystemClock;

import com.xiaomi.onetrack.util.DeviceIdReader;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.RuntimeEnvironment;
import com.xiaomi.onetrack.util.oaid.helpers.ContentProviderOaidReader;
import com.xiaomi.onetrack.util.oaid.helpers.ServiceOaidReader;

import ijiami_1011.s.s.s_2;

public class OaidManager {
    private static final String TAG = s_2.d(new byte[]{}, "");
    private static volatile OaidManager instance;
    /**
     * Once retryCount exceeds this, lookups stop until resetRetryCount is called.
     */
    private final int MAX_RETRY_COUNT = 3;
    private static long lastRetryTime = 0;
    private volatile int retryCount = 0;
    private boolean vendorQueryDisabled = false;

    private volatile String oaid = "";

    public OaidManager() {
    }

    // 通过double-check获取单例
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    // 重试次数越多，两次重试之间的最小间隔越长
    private boolean isRetryThrottled() {
        // The minimum gap grows with the count: no wait before the first lookup, then 3 s, 10 s
        // and 60 s. For example, with retryCount 2 and the last lookup at 100000 ms elapsed, a
        // call at 105000 is throttled, while one at 111000 passes and stores 111000.
        if (retryCount > MAX_RETRY_COUNT) {
            return true;
        }
        long currentTime = SystemClock.elapsedRealtime();
        long timeInterval = Math.abs(currentTime - lastRetryTime);
        if (retryCount == 1) {
            if (timeInterval < 3 * 1000) {
                return true;
            }
        } else if (retryCount == 2) {
            if (timeInterval < 10 * 1000) {
                return true;
            }
        } else if (retryCount == 3) {
            if (timeInterval < 60 * 1000) {
                return true;
            }
        }
        Logger.debug(TAG, s_2.d(new byte[]{}, "") + retryCount);
        lastRetryTime = currentTime;
        return false;
    }

    public void setVendorQueryDisabled(boolean vendorQueryDisabled) {
        this.vendorQueryDisabled = vendorQueryDisabled;
        Logger.debug(TAG, s_2.d(new byte[]{}, "") + this.vendorQueryDisabled);
    }

    public String getOaid(Context context) {
        synchronized (this) {
            // In debug builds a restricted call fails loudly with an exception. Otherwise it logs
            // and returns an empty string without touching the cache.
            if (RuntimeEnvironment.isCallRestricted()) {
                if (Logger.debugEnabled) {
                    throw new IllegalStateException(s_2.d(new byte[]{}, ""));
                }
                Logger.error(TAG, s_2.d(new byte[]{}, ""));
                return "";
            }

            if (oaid != null && !oaid.equals("")) {
                return oaid;
            } else if (isRetryThrottled()) {
                Logger.debug(TAG, s_2.d(new byte[]{}, ""));
                return oaid;
            }
            String oaidFromProvider = "";
            String oaidFromService = "";
            // The system reader's result is stored as-is, even if empty or null. A null or empty
            // cache still reads as unavailable, so a later call may retry.
            if (DeviceInfo.isSystemOaidAvailable()) {
                oaid = DeviceIdReader.getOaid(context);
                retryCount++;
                return oaid;
            } else {
                if (!vendorQueryDisabled) {
                    oaidFromProvider = new ContentProviderOaidReader().getOaid(context);
                    if (oaidFromProvider != null && !oaidFromProvider.equals("")) {
                        oaid = oaidFromProvider;
                        retryCount++;
                        return oaid;
                    }
                }
                oaidFromService = new ServiceOaidReader().getOaid(context);
                if (oaidFromService != null && !oaidFromService.equals("")) {
                    oaid = oaidFromService;
                    retryCount++;
                    return oaid;
                } else {
                    retryCount++;
                    return oaid;
                }
            }
        }
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    public boolean isOaidAvailable() {
        return oaid != null && !oaid.equals("");
    }
}
