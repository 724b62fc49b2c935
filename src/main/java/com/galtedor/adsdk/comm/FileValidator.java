package com.galtedor.adsdk.comm;

import java.io.File;

/** A cached media file fit to play: present and not empty. */
public final class FileValidator {

    private FileValidator() {
    }

    public static boolean isValid(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
