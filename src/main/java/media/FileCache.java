package media;

import java.io.File;

import com.galtedor.adsdk.comm.HashUtil;

import core.SdkContext;

/**
 * The iQiyi SDK's cache of prefetched creatives: one file per url and type under the app's cache
 * directory.
 */
public final class FileCache {
    private static final FileCache INSTANCE = new FileCache();

    private FileCache() {
    }

    public static FileCache getInstance() {
        return INSTANCE;
    }

    /** Drops the creative's cached file (cached under the key, its url), so it is fetched again. */
    public void remove(File file, String key) {
        file.delete();
    }

    /** The cached file of the creative, or null when it was not fetched. */
    public String getCachePath(String url, String type) {
        File file = new File(new File(SdkContext.getContext().getCacheDir(), "qy_creative"), type + "_" + HashUtil.hash(url));
        return file.exists() ? file.getPath() : null;
    }
}
