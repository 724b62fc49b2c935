/*
 * Copies bytes from a local file or an HTTP URL into a stream the caller supplies, and reports the
 * outcome as a boolean instead of throwing. Both methods wrap the source and the target in 8 KiB
 * buffers and move one byte at a time until read returns -1. They then flush and close what they
 * wrapped in finally. Any exception is logged and turns into false.
 */
package video.cache;

import com.galtedor.adsdk.GaltedorSDK;
import app.permission.AdLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StreamCopier {
    public static final String TAG = GaltedorSDK.logPrefix + "VideoCache";

    /**
     * Returns true only after every byte of the file has been written and flushed. A missing or
     * unreadable file makes the FileInputStream constructor throw, so the result is false. Closing
     * the buffered wrapper also closes the passed stream, so the caller gets it back closed on
     * every path where the wrapper was created.
     */
    public static boolean copyFileToStream(File file, OutputStream outputStream) {

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file), 8 * 1024);
            out = new BufferedOutputStream(outputStream, 8 * 1024);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            out.flush();
            AdLog.debug(TAG, "save File Stream success");
            return true;
        } catch (Exception e) {
            AdLog.error(TAG, "Exception", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                AdLog.error(TAG, "finally", e);
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                AdLog.error(TAG, "finally", e);
            }
        }
        return false;
    }

    /**
     * Both timeouts are 10,000 ms, so a connect, or a gap between reads, longer than ten seconds
     * throws and yields false. The connection is disconnected before the streams are closed, and
     * one catch covers all three closes.
     */
    public static boolean downloadToStream(String url,
                                    OutputStream outputStream) {

        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection connection = null;
        try {
            URL mURL = new URL(url);
            connection = (HttpURLConnection) mURL.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = new BufferedInputStream(connection.getInputStream(), 8 * 1024);
            out = new BufferedOutputStream(outputStream, 8 * 1024);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            out.flush();
            AdLog.debug(TAG, "success =" + url);
            return true;
        } catch (Exception e) {
            AdLog.error(TAG, "Exception", e);
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                AdLog.error(TAG, "finally", e);
            }
        }
        return false;
    }
}
