package com.ixvovo.openadsdk.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.logging.SdkLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts JSON to the ad server (FanTiAdSdk's server address) on a worker thread and answers on the
 * main thread.
 */
public class AdServer {

    private static final String TAG = "AdServer";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onResponse(JSONObject response);

        void onError(int code, String message);
    }

    public static void post(final String path, final String body, final Callback callback) {
        final String serverUrl = FanTiAdSdk.getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            MAIN.post(() -> callback.onError(40001, "no ad server"));
            return;
        }
        EXECUTOR.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    MAIN.post(() -> callback.onError(code, "http " + code));
                    return;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, read);
                    }
                }
                final JSONObject response = new JSONObject(bytes.toString("UTF-8"));
                MAIN.post(() -> callback.onResponse(response));
            } catch (Exception e) {
                SdkLog.logError(TAG, "post " + path + " failed: " + e);
                MAIN.post(() -> callback.onError(40002, String.valueOf(e.getMessage())));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
