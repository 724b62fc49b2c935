/*
 * Keeps downloaded videos in two disk LRU caches under the download directory. The temp cache,
 * capped at 90 MiB, receives network downloads, and the main cache, capped at 100 MiB, holds
 * finished files. Entries are keyed by HashUtil.hash of the URL. downloadToCache writes into the
 * temp cache through StreamCopier and commits, then copies the committed file into the main cache
 * with saveFileToCache and removes the temp entry. getCachedFile reads only the main cache, and
 * getInstance hands out one shared instance whose caches are opened in the constructor.
 */
package video.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.image.DiskLruCache;

import com.galtedor.adsdk.GaltedorSDK;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.ApkDownloadHelper;
import com.galtedor.adsdk.comm.HashUtil;
import app.permission.AdLog;

import java.io.File;
import java.io.OutputStream;

public final class VideoCache {
    public static final String TAG = GaltedorSDK.logPrefix + "VideoCache";

    /**
     * Null when opening failed; the lookups then report nothing cached, while the save and
     * download paths land in their catch and return false.
     */
    public DiskLruCache tempCache;
    public DiskLruCache cache;

    public int cachedVersionCode = -1;

    public Context context;

    public static volatile VideoCache instance = null;

    public VideoCache(Context context) {

        this.context = context.getApplicationContext();
        this.tempCache = openTempCache();
        this.cache = openCache();
    }

    /**
     * Creation runs under a lock on the class, so concurrent first calls build one instance. Only
     * the first caller's context is kept.
     */
    public static VideoCache getInstance(Context context) {
        synchronized (VideoCache.class) {
            if (VideoCache.instance == null) {
                if (VideoCache.instance == null) {
                    VideoCache.instance = new VideoCache(context);
                }
            }
        }
        return VideoCache.instance;
    }

    /**
     * Passed to DiskLruCache.open as the app version. After the first successful lookup the cached
     * value is returned; if the lookup throws, 1 is returned without being stored, so the next
     * call tries again.
     */
    public final int getVersionCode(Context context) {
        try {
            if (cachedVersionCode != -1) {
                return cachedVersionCode;
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo appInfo = pm.getPackageInfo(context.getPackageName(),
                    0);
            cachedVersionCode = appInfo.versionCode;
            return cachedVersionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public final File getCacheDir(Context context, String path) {
        File file = ApkDownloadHelper.getDownloadDir(context);
        return new File(file, path);
    }


    /**
     * Hashes the URL into the key itself, so callers pass the raw URL. Returns the file only if
     * the entry exists and the file is still on disk; a null cache or any exception gives null.
     */
    public File getCachedFile(String url) {
        try {
            if (cache != null) {
                url = HashUtil.hash(url);
                File file = cache.get(url);
                if (file != null && file.exists()) {
                    return file;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    public final DiskLruCache openCache() {
        DiskLruCache diskLruCache = null;
        File file = null;
        try {
            file = getCacheDir(context, "mh_ad_video_cache");
            if (!file.exists()) {
                file.mkdirs();
            }
            // 100 * 1024 * 1024 = 104,857,600 bytes, with one value per entry, which is why
            // editors write to index 0.
            diskLruCache = DiskLruCache.open(file, getVersionCode(context), 1, 100 * 1024 * 1024L);
        } catch (Exception e) {
            AdLog.error(TAG, "DiskLruCache doVideoTempOpen", e);
        }
        return diskLruCache;
    }

    /**
     * On a successful copy the edit is committed and editor is set to null, so the catch cannot
     * abort a committed entry. A failed copy is aborted, and a null editor gives false without
     * writing.
     */
    public boolean saveFileToCache(String url,
                                   File file) {
        OutputStream outputStream = null;
        DiskLruCache.Editor editor = null;
        try {
            ensureCacheDir();
            url = HashUtil.hash(url);
            AdLog.debug(TAG, "key=" + url);
            editor = cache.edit(url);
            if (editor != null) {
                AdLog.debug(TAG, "editor file success");
                outputStream = editor.newOutputStream(0);
                boolean completed = StreamCopier.copyFileToStream(file, outputStream);
                if (completed) {
                    AdLog.debug(TAG, "editor file commit");
                    editor.commit();
                    editor = null;
                    cache.flush();
                    AdLog.debug(TAG, "save file to cache success");
                    return true;
                } else {
                    editor.abort();
                    AdLog.warn(TAG, "editor file abort");
                    cache.flush();
                }
            } else {
                AdLog.warn(TAG, "editor file fail");
            }
        } catch (Exception e) {
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception ignored) {
                }
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    public final DiskLruCache openTempCache() {
        DiskLruCache diskLruCache = null;
        File file = null;
        try {
            file = getCacheDir(context, "mh_ad_video_temp_cache");
            if (!file.exists()) {
                file.mkdirs();
            }
            diskLruCache = DiskLruCache.open(file, getVersionCode(context), 1, 90 * 1024 * 1024L);
        } catch (Exception e) {
            AdLog.error(TAG, "DiskLruCache doVideoTempOpen", e);
        }
        return diskLruCache;
    }

    /**
     * Looks up the key as given, without hashing it, so the caller must pass a key that is already
     * hashed, as downloadToCache does.
     */
    public final boolean isCached(String url) {
        try {
            if (cache != null) {
                File file = cache.get(url);
                if (file != null && file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Recreates the directory before an edit, so the write still has a place to go if the
     * directory was removed after the cache was opened.
     */
    public final void ensureCacheDir() {
        File file = getCacheDir(context, "mh_ad_video_cache");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    // Downloads into the temp cache first, then copies the file into the main cache.
    public boolean downloadToCache(String url) {
        OutputStream outputStream = null;

        DiskLruCache.Editor editor = null;
        try {
            ensureTempCacheDir();
            String key = HashUtil.hash(url);
            AdLog.debug(TAG, "key=" + key);
            editor = tempCache.edit(key);
            if (editor != null) {
                AdLog.debug(TAG, "editor success");
                outputStream = editor.newOutputStream(0);
                boolean succ = StreamCopier.downloadToStream(url, outputStream);
                if (succ) {
                    AdLog.debug(TAG, "editor commit");
                    editor.commit();
                    editor = null;
                    tempCache.flush();

                    // If the main cache already has this key, the new download stays in the temp
                    // cache and still counts as success. Otherwise the file is copied into the
                    // main cache and the temp entry is removed whether or not the copy worked, so
                    // the result is the copy's result.
                    File saveFile = tempCache.get(key);
                    if (saveFile != null) {
                        boolean isCached = isCached(key);
                        if (!isCached) {
                            AdLog.debug(TAG, "save file to cache=" + saveFile.getAbsolutePath());
                            succ = saveFileToCache(url, saveFile);
                            tempCache.remove(key);
                        } else {
                            succ = true;
                            AdLog.warn(TAG, "cache file exist cache not need save");
                        }
                        return succ;
                    } else {
                        AdLog.warn(TAG, "save file to fail");
                    }

                } else {
                    // A failed download leaves a partial value, so the edit is aborted and not
                    // committed.
                    editor.abort();
                    AdLog.warn(TAG, "editor abort");
                    tempCache.flush();
                }
            } else {
                AdLog.warn(TAG, "editor fail");
            }
        } catch (Exception e) {
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception ignored) {
                }
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    public final void ensureTempCacheDir() {
        File file = getCacheDir(context, "mh_ad_video_temp_cache");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

}
