package cache;

import java.io.File;

/**
 * The iQiyi SDK's file helpers.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** Deletes the file if it is there; true when it is gone. */
    public static boolean delete(File file) {
        return file != null && (!file.exists() || file.delete());
    }
}
