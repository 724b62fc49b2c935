/*
 * Tracks first-install times for a server-supplied list of packages and reports recent installs
 * through ad requests. requestGlobalConfig holds the scanned packages and sends a GLOBAL_CONFIG
 * request. Its response goes to updateConfig, which replaces the package list and installInterval
 * and then runs syncInstallRecords. checkPackage reports an install only when its time is new and
 * within installInterval seconds of now, and saveInstallTime keeps it in installRecords and writes
 * the whole map to SharedPreferences as JSON, which loadRecords reads back when the singleton is
 * built.
 */
package ad.install;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.scan.AppInfo;
import app.webview.StringUtils;

import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.constant.AdRequestType;

import model.AdResponse;

import org.json.JSONObject;

import request.AdRequestBuilder;
import request.AdRequestCallback;

import core.SdkContext;
import util.ViewUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 上报应用安装信息，并记录安装的APP的首次安装时间
 */
public class InstallTracker {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built tracker.
     */
    public static volatile InstallTracker instance;

    // 内存缓存，用于存储安装记录
    public final Map<String, Map<String, Object>> installRecords = new ConcurrentHashMap<>();

    /**
     * Packages given to requestGlobalConfig, held until the config response arrives and then
     * cleared in updateConfig; it is the same map object the scanner built.
     */
    public HashMap<String, AppInfo> installInfoMap;

    public QyAdSlot adSlot;
    /**
     * Measured in seconds. It starts at 0, and updateConfig sets it to -1 when the config lacks
     * the value, so that no install passes the check in checkPackage.
     */
    public long installInterval;
    /**
     * Only packages in this list are checked or saved. updateConfig replaces the reference with a
     * newly parsed list.
     */
    public List<String> installPackages;

    public InstallTracker() {
        installPackages = new CopyOnWriteArrayList<>();
        installInterval = 0L;
        SdkContext.isReady();
        // The cache is filled from storage before any check, so install times seen in earlier
        // sessions still suppress repeat reports.
        loadRecords();
    }

    public static InstallTracker getInstance() {
        if (instance == null) {
            synchronized (InstallTracker.class) {
                if (instance == null) {
                    instance = new InstallTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Turns stored JSON of the form package name to an object of fields into nested maps. Entries
     * whose value is not a JSON object are skipped, and an error returns whatever was parsed up to
     * that point.
     */
    public static Map<String, Map<String, Object>> parseRecords(JSONObject json) {
        Map<String, Map<String, Object>> records = new HashMap<>();
        try {
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String packageName = it.next();
                JSONObject recordJson = json.optJSONObject(packageName);
                if (recordJson != null) {
                    Map<String, Object> record = new HashMap<>();
                    for (Iterator<String> recordIt = recordJson.keys(); recordIt.hasNext(); ) {
                        String key = recordIt.next();
                        record.put(key, recordJson.opt(key));
                    }
                    records.put(packageName, record);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return records;
    }

    /**
     * 检查应用安装状态并记录
     */
    public final void checkPackage(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) return;
        try {
            PackageInfo pkg = StringUtils.getPackageInfo(pkgName, 0);
            // Returns quietly when the package is not installed.
            if (pkg == null) return;
            long currentInstallTime = pkg.firstInstallTime;
            Map<String, Object> record = installRecords.get(pkgName);
            if (record != null) {
                // A stored time equal to the current firstInstallTime means this install was
                // already handled. A reinstall has a new time and passes through.
                if (record.containsKey("installTime") &&
                        currentInstallTime == ViewUtils.parseLong(record.get("installTime"), 0L)) {
                    return;
                }
            }
            // Example: with installInterval 300, an app installed 120000 ms ago gives 120 seconds
            // and is reported, while one installed 400 seconds ago is neither reported nor saved.
            if (Math.abs((System.currentTimeMillis() - currentInstallTime) / 1000) <= installInterval) {
                reportInstallInfo(pkgName, currentInstallTime);
                // Saving marks this install time as handled, so the next check of the same install
                // returns early.
                saveInstallTime(pkgName, currentInstallTime);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * 保存安装时间到内存和内部存储
     */
    public void saveInstallTime(String pkgName, long installTime) {
        try {
            // Packages outside the configured list are never stored.
            if (!installPackages.contains(pkgName)) return;
            Map<String, Object> record = installRecords.get(pkgName);
            if (record == null) {
                // A first-seen package gets a new record; an existing record keeps its other
                // fields.
                record = new HashMap<>();
            }
            record.put("installTime", installTime);
            installRecords.put(pkgName, record);
            try {
                SharedPreferences prefs = SdkContext.getContext().getSharedPreferences("iifn",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // The whole map is written on each save and replaces the previously stored JSON.
                JSONObject recordsJson = new JSONObject((Map<?, ?>) installRecords);
                editor.putString("iif", recordsJson.toString());
                editor.apply();
            } catch (Exception e) {
                e.getMessage();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Holds packages for updateConfig and sends an uncached GLOBAL_CONFIG request. A response
     * passes its JSON to updateConfig; errors are ignored and the packages stay held.
     */
    public void requestGlobalConfig(HashMap<String, AppInfo> packages) {
        installInfoMap = packages;
        adSlot = QyAdSlot.newQyAdSlot()
                .videoId("11111")
                .isMute(false)
                .supportNegativeFeedback(false)
                .build();

        AdRequestBuilder.getInstance()
                .setRequestType(AdRequestType.GLOBAL_CONFIG)
                .setCacheEnabled(false)
                .setAdSlot(adSlot)
                .setListener(new AdRequestCallback() {
                    @Override
                    public void onResponse(@NonNull AdResponse response) {
                        updateConfig(response.getJson());
                    }

                    @Override
                    public void onError(int errorCode, @NonNull String message) {

                    }
                }).build().request();
    }


    /**
     * 从内部存储加载安装记录到内存
     */
    public final void loadRecords() {
        try {
            SharedPreferences prefs = SdkContext.getContext().getSharedPreferences("iifn", Context.MODE_PRIVATE);
            // When nothing is stored, the default empty object gives no records.
            String recordsJson = prefs.getString("iif", "{}");
            JSONObject json = new JSONObject(recordsJson);
            installRecords.putAll(parseRecords(json));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Handles package-install events; only packages in the configured list are checked.
     */
    public void onPackageInstalled(String packageName) {
        try {
            if (installPackages.contains(packageName)) checkPackage(packageName);
        } catch (Exception ignore) {
        }
    }

    /**
     * 上报安装信息
     */
    public final void reportInstallInfo(String pkgName, long installTime) {
        // Package name and install time are sent as query-style extra parameters, for example
        // aifn=pkg&aift=123456.
        String extraParams = "aifn=" + pkgName + "&aift=" + installTime;
        adSlot = QyAdSlot.newQyAdSlot()
                .videoId("11111")
                .isMute(false)
                .supportNegativeFeedback(false)
                .build();

        // The response and any error are ignored; checkPackage saves the install time on its own
        // after this call.
        AdRequestBuilder.getInstance()
                .setRequestType(AdRequestType.INSTALL_INFO)
                .setCacheEnabled(false)
                .setAdSlot(adSlot)
                .setExtraParams(extraParams)
                .setListener(new AdRequestCallback() {
                    @Override
                    public void onResponse(@NonNull AdResponse response) {
                    }

                    @Override
                    public void onError(int errorCode, @NonNull String message) {

                    }
                }).build().request();
    }

    /**
     * For each listed package found in the scan, its install time is saved without a report,
     * falling back to the current time when the stored string does not parse. Packages missing
     * from the scan go through checkPackage, which may report them.
     */
    public void syncInstallRecords(HashMap<String, AppInfo> packages) {
        try {
            installPackages.size();
            for (String pkgName : installPackages) {
                if (packages != null && packages.containsKey(pkgName)) {
                    AppInfo appInfo = packages.get(pkgName);
                    if (appInfo != null) {
                        saveInstallTime(pkgName, ViewUtils.parseLong(appInfo.installTimeStamp, System.currentTimeMillis()));
                    }
                } else if(packages == null || !packages.containsKey(pkgName)){
                    checkPackage(pkgName);
                }
            }
        } catch (Exception e) {
        }
    }

    public void updateConfig(JSONObject json) {
        try {
            // An empty JSON response changes nothing and leaves installInfoMap as it was.
            if (json.length() != 0) {
                installPackages = ViewUtils.parseList(json.optJSONArray("installApkList"), String.class);
                JSONObject global = json.optJSONObject("globalConfig");
                // A value of -1 turns off reporting in checkPackage, because no elapsed time is at
                // most -1.
                installInterval = global != null ? global.optLong("installInterval", -1) : -1;
                syncInstallRecords(installInfoMap);
                // Clearing here empties the same map object the scanner passed in.
                installInfoMap.clear();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
