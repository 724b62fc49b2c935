/*
 * Packs a single file into a new zip archive as one entry named after the file, with no folder
 * path. zipFile opens the target and delegates the copying to addFileToZip. Its finally block
 * always finishes and closes the streams.
 */
package app.crash;

import com.galtedor.adsdk.GaltedorSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    public static final String ZIP_LOG_TAG = GaltedorSDK.logPrefix + "ZipUtil";

    /**
     * The target is created or truncated before the source is checked. A missing source still
     * leaves an empty archive at targetZip and returns false. Read and write errors propagate to
     * the caller.
     */
    public static boolean zipFile(String path, String targetZip) throws IOException {
        ZipOutputStream zipOutputStream = null;
        FileOutputStream fileOutputStream = null;
        File file = null;
        try {
            fileOutputStream = new FileOutputStream(targetZip);
            zipOutputStream = new ZipOutputStream(fileOutputStream);
            file = new File(path);
            // The path is split into parent plus separator, and name. The entry then stores only
            // the name, and addFileToZip joins them back to open the file.
            return addFileToZip(file.getParent() + File.separator, file.getName(), zipOutputStream);
        } finally {
            try {
                if (zipOutputStream != null) {
                    zipOutputStream.finish();
                    zipOutputStream.close();
                }
            } catch (Exception ex) {
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Returns false and writes nothing when the stream is null or the path is not a regular file.
     * Otherwise it copies the file in 4096-byte chunks and returns true.
     */
    public static boolean addFileToZip(String path, String fileName, final ZipOutputStream zipOutputStream)
            throws IOException {
        FileInputStream fileInputStream = null;
        boolean retValue = false;
        if (zipOutputStream == null) {
            return false;
        }
        File file = new File(path + fileName);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(fileName);
            fileInputStream = new FileInputStream(file);
            try {
                zipOutputStream.putNextEntry(zipEntry);
                int len = 0;
                byte[] buffer = new byte[4096];
                while ((len = fileInputStream.read(buffer)) != -1) {
                    zipOutputStream.write(buffer, 0, len);
                }
                // Each entry is closed before zipFile calls finish, which writes the archive's
                // central directory.
                zipOutputStream.closeEntry();
            } finally {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
            retValue = true;
        }
        return retValue;
    }
}
