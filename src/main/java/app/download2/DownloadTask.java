/*
 * Holds the state of one APK download: its URL, key, file and app names, progress counters,
 * status, and values parsed from an attached JSON string. Instances come from Builder. Its setters
 * and fromJson fill builder fields, which the constructor copies through Builder's static getters.
 * After construction, the public fields and setters update a task in place, and getProgress
 * derives a percentage from downloadLength and fileSize. The file name and download key are filled
 * lazily: getDownloadKey may call buildFileName, which also writes fileName.
 */
package app.download2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import com.galtedor.adsdk.comm.HashUtil;

public class DownloadTask {
    /**
     * Copied from the builder, so it is 0 unless the builder set it, and changed later through
     * setStatus.
     */
    public int status = 0;
    /**
     * Read from the downloadToolType key by Builder.fromJson, and 0 when that key is absent.
     */
    public int dtt = 0;
    /**
     * Set only through setRealDt, here or on the builder; fromJson does not touch it.
     */
    public int realDt = 0;
    /**
     * Read from the firstDownloadType key by Builder.fromJson, and 0 when that key is absent.
     */
    public int firstDt = 0;
    /**
     * Has no builder counterpart, so every new task starts at 0.
     */
    public int retryCount = 0;
    public String packageName;
    public String deepLink;

    public String apkName;
    public String appName;
    public String appIcon;
    /**
     * Bytes downloaded so far; getProgress divides this by fileSize.
     */
    public long downloadLength;
    public long fileSize;
    /**
     * Not set by the constructor or by any setter here, so it stays 0 unless the public field is
     * written.
     */
    public long createTime;
    public String fileName;
    public String downloadUrl;
    public String downloadKey;
    /**
     * Raw string given to Builder.fromJson, kept even when it fails to parse.
     */
    public String extraJson;
    public int dbEventType;
    public String extra;

    /**
     * Copies every builder field through Builder's static getters; retryCount and createTime have
     * no builder field and keep their defaults.
     */
    public DownloadTask(Builder builder) {
        status = Builder.getStatus(builder);
        downloadLength = Builder.getDownloadLength(builder);
        fileSize = Builder.getFileSize(builder);
        fileName = Builder.getFileName(builder);
        downloadUrl = Builder.getDownloadUrl(builder);
        downloadKey = Builder.getDownloadKey(builder);
        extraJson = Builder.getExtraJson(builder);
        appName = Builder.getAppName(builder);
        appIcon = Builder.getAppIcon(builder);
        apkName = Builder.getApkName(builder);
        dtt = Builder.getDtt(builder);
        realDt = Builder.getRealDt(builder);
        firstDt = Builder.getFirstDt(builder);
        packageName = Builder.getPackageName(builder);
        deepLink = Builder.getDeepLink(builder);
        dbEventType = Builder.getDbEventType(builder);
        extra = Builder.getExtra(builder);
    }

    /**
     * Returns the cached fileName when it is non-empty; otherwise it derives a name, stores it and
     * returns it.
     */
    public String buildFileName() {
        if (!TextUtils.isEmpty(this.fileName)) {
            return this.fileName;
        }
        // Hashes the URL concatenated with apkName and appends .apk, so the same URL and apkName
        // always give the same input to the hash. Java turns a null part into the text null, so a
        // name is produced even then.
        this.fileName = HashUtil.hash(this.downloadUrl + this.apkName)
                + ".apk";
        return this.fileName;
    }

    /**
     * Fills an empty key once and then caches it: apkName when that is non-empty, else the hashed
     * file name. The fallback also sets fileName as a side effect.
     */
    public String getDownloadKey() {
        if (TextUtils.isEmpty(this.downloadKey)) {
            this.downloadKey = !TextUtils.isEmpty(this.apkName) ? this.apkName : buildFileName();
        }
        return this.downloadKey;
    }

    /**
     * Gives percent done in whole units. Multiplying by 100 before dividing keeps precision under
     * integer division: 512 of 2048 bytes gives 51200 / 2048 = 25. The result is not clamped, so a
     * length above fileSize gives more than 100.
     */
    public int getProgress() {
        // A zero size returns 0, so the division below never divides by zero.
        if (this.fileSize == 0L) {
            return 0;
        }
        return (int) (this.downloadLength * 100L / this.fileSize);
    }

    public int getStatus() {
        return status;
    }

    public String getExtraJson() {
        return extraJson;
    }

    /**
     * Builds a one-line dump for logs; it leaves out packageName, deepLink, extraJson, extra and
     * retryCount.
     */
    public String toDebugString() {
        return "ApkDownloadConfig{apkName='" + apkName + "', appName='" + appName + "', downloadLength=" + downloadLength + ", status=" + status + ", fileSize=" + fileSize + ", createTime=" + createTime + ", fileName='" + fileName + "', downloadUrl='" + downloadUrl + "', downloadKey='" + downloadKey + "', appIcon='" + appIcon + "', dtt=" + dtt + ", realDt=" + realDt + ", firstDt=" + firstDt + ", dbEventType=" + dbEventType + '}';
    }

    public String getApkName() {
        return apkName;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setDbEventType(int dbEventType) {
        this.dbEventType = dbEventType;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public int getDbEventType() {
        return dbEventType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRealDt(int realDt) {
        this.realDt = realDt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExtra() {
        return extra;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getDtt() {
        return dtt;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFirstDt() {
        return firstDt;
    }

    public int getRealDt() {
        return realDt;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    /**
     * Collects values before build, and its static getters let the DownloadTask constructor read
     * each field. fileSize has no setter and is set only by writing the public field.
     */
    public static final class Builder {
        public String extraJson;
        public String appName;
        public String appIcon;
        public String apkName;
        public int status;
        public long downloadLength;
        public long fileSize;
        public String fileName;
        public String downloadUrl;
        public String downloadKey;
        public int dtt = 0;
        public int realDt = 0;
        public int firstDt = 0;
        public String packageName;
        public String deepLink;
        public int dbEventType;
        public String extra;

        /**
         * Keeps the raw string as extraJson, then reads four known keys. On malformed JSON the
         * JSONObject constructor throws before any key is read, so those fields keep their earlier
         * values, and the builder is still returned for chaining.
         */
        public Builder fromJson(@NonNull String json) {
            extraJson = json;
            try {
                JSONObject object = new JSONObject(json);
                // optInt falls back to 0 when the key is missing or its value is not numeric.
                dtt = object.optInt("downloadToolType", 0);
                firstDt = object.optInt("firstDownloadType", 0);
                // optString gives an empty string, not null, when the key is missing.
                packageName = object.optString("downloadPackageName");
                deepLink = object.optString("downloadDeepLink");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            return this;
        }


        public Builder setDbEventType(@NonNull int dbEventType) {
            this.dbEventType = dbEventType;
            return this;
        }


        public Builder setDownloadLength(long downloadLength) {
            this.downloadLength = downloadLength;
            return this;
        }

        public Builder setApkName(@NonNull String apkName) {
            this.apkName = apkName;
            return this;

        }

        /**
         * Each call makes a new task from the builder's current values, so one builder can produce
         * several tasks.
         */
        public DownloadTask build() {
            return new DownloadTask(this);
        }

        public static String getExtraJson(Builder builder) {
            return builder.extraJson;
        }

        public static String getAppName(Builder builder) {
            return builder.appName;
        }

        public Builder setAppName(@NonNull String appName) {
            this.appName = appName;
            return this;

        }

        public Builder setExtra(@NonNull String extra) {
            this.extra = extra;
            return this;

        }

        public static String getAppIcon(Builder builder) {
            return builder.appIcon;
        }

        public Builder setAppIcon(@NonNull String appIcon) {
            this.appIcon = appIcon;
            return this;

        }

        public static String getApkName(Builder builder) {
            return builder.apkName;
        }

        public static int getStatus(Builder builder) {
            return builder.status;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;

        }

        public static long getDownloadLength(Builder builder) {
            return builder.downloadLength;
        }

        public static int getDtt(Builder builder) {
            return builder.dtt;
        }

        public static int getRealDt(Builder builder) {
            return builder.realDt;
        }

        public Builder setRealDt(@NonNull int realDt) {
            this.realDt = realDt;
            return this;

        }

        public static int getFirstDt(Builder builder) {
            return builder.firstDt;
        }

        public static String getPackageName(Builder builder) {
            return builder.packageName;
        }

        public static String getDeepLink(Builder builder) {
            return builder.deepLink;
        }

        public static int getDbEventType(Builder builder) {
            return builder.dbEventType;
        }

        public static String getExtra(Builder builder) {
            return builder.extra;
        }

        public static long getFileSize(Builder builder) {
            return builder.fileSize;
        }

        public static String getFileName(Builder builder) {
            return builder.fileName;
        }

        public static String getDownloadUrl(Builder builder) {
            return builder.downloadUrl;
        }

        public static String getDownloadKey(Builder builder) {
            return builder.downloadKey;
        }

        public Builder setFileName(@NonNull String fileName) {
            this.fileName = fileName;
            return this;

        }

        public Builder setDownloadUrl(@NonNull String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;

        }

        public Builder setDownloadKey(@NonNull String downloadKey) {
            this.downloadKey = downloadKey;
            return this;
        }
    }
}
