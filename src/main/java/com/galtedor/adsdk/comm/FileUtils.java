package com.galtedor.adsdk.comm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** The config cache file: written and read whole, in ConfigCrypto's encoding, and good for a while. */
public final class FileUtils {

    /** How long a cached config stands in for the network. */
    static final long CACHE_TTL_MILLIS = 30 * 60 * 1000L;

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isExpired(File file) {
        return System.currentTimeMillis() - file.lastModified() > CACHE_TTL_MILLIS;
    }

    public static byte[] readBytes(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        return data;
    }

    public static boolean writeFile(String path, byte[] data) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static byte[] encode(String text) {
        return ConfigCrypto.encrypt(text).getBytes(StandardCharsets.US_ASCII);
    }

    public static String decode(byte[] data) {
        return data == null ? null : ConfigCrypto.decrypt(new String(data, StandardCharsets.US_ASCII));
    }
}
