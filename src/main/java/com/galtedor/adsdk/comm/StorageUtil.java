package com.galtedor.adsdk.comm;

import android.content.Context;

import java.io.File;

/** The SDK's own folder in the app's files. */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static File getBaseDir(Context context) {
        File dir = new File(context.getFilesDir(), "galtedor");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
