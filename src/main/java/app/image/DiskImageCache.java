/*
 * Wraps a DiskLruCache in a process-wide singleton that stores decoded bitmaps on disk under
 * HashUtil.hash of their URL. The constructor opens the cache directory once. getBitmap decodes an
 * entry's single value, and putBitmap encodes a bitmap as PNG, commits it and flushes the journal.
 * If opening fails, diskCache stays null, and both methods catch the resulting exception and act
 * as a miss or a no-op.
 */
package app.image;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.galtedor.adsdk.comm.HashUtil;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Process-wide disk cache of images keyed by HashUtil.hash(url). Each entry holds a single
 * value at index 0, written as PNG.
 */
public final class DiskImageCache {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * cache.
     */
    public static volatile DiskImageCache instance;

    public Context context;
    public DiskLruCache diskCache;

    public DiskImageCache(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        diskCache = openDiskCache();
    }

    /**
     * The context from the first call is the one used; later calls ignore their argument.
     */
    public static DiskImageCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DiskImageCache.class) {
                if (instance == null) {
                    instance = new DiskImageCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Passed to DiskLruCache.open as the cache version, so an update with a new versionCode starts
     * from an empty cache; 1 is the fallback when the package lookup fails.
     */
    public final int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public Bitmap getBitmap(String url) {
        String key = HashUtil.hash(url);
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        try {
            // Returns null for a missing key, leaving bitmap null; the snapshot and stream are
            // closed in finally even when decoding throws.
            snapshot = diskCache.get(key);
            if (snapshot != null) {
                is = snapshot.getInputStream(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeStream(is, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public final File getDiskCacheDir(Context context, String fileName) {
        String cachePath;
        // External cache storage is used when it is mounted or not removable; otherwise the
        // internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + fileName);
    }

    public DiskLruCache openDiskCache() {
        try {
            File diskCacheDir = getDiskCacheDir(context, "mh_ad_image_cache");
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            // One value per entry and a limit of 90 * 1024 * 1024 = 94,371,840 bytes, past which
            // DiskLruCache evicts the least recently used entries.
            return DiskLruCache.open(diskCacheDir, getAppVersion(context), 1, 90 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void putBitmap(String url, Bitmap bitmap) {
        String key = HashUtil.hash(url);
        // A null bitmap writes nothing, so a failed decode never leaves an empty entry.
        if (bitmap == null) {
            return;
        }
        OutputStream outputStream = null;
        DiskLruCache.Editor editor = null;
        try {
            // edit returns null while another edit of the same key is in progress; nothing is
            // written then.
            editor = diskCache.edit(key);
            if (editor != null) {
                outputStream = editor.newOutputStream(0);
                // Quality 100 has no effect for lossless PNG; the full-size original is stored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                editor.commit();
                // Cleared after commit so that a failure in flush does not abort an edit that has
                // already committed.
                editor = null;
                diskCache.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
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
                    e.printStackTrace();
                }
            }
        }
    }
}
