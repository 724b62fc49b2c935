package report;

import android.net.Uri;

import com.mcto.sspsdk.constant.AdEvent;
import com.mcto.sspsdk.constant.AdEventKey;
import com.mcto.sspsdk.constant.AdEventType;
import com.mcto.sspsdk.constant.EventProperty;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.permission.AdLog;
import model.AdData;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import threadpool.ExecutorPool;

/**
 * The iQiyi SDK's event reporter: each event is a GET to its tracking server (the setting
 * {@code qy.report.url}), off the main thread, with the event and its values as query parameters
 * (for a download: its key and the task's extra JSON; for an ad: its id).
 */
public final class AdEventReporter {

    static final String TAG = "QyAdEventReporter";
    private static final AdEventReporter INSTANCE = new AdEventReporter();
    private final OkHttpClient client = new OkHttpClient();
    private final Set<AdData> progressReported = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<AdData, Boolean>()));

    private AdEventReporter() {
    }

    public static AdEventReporter getInstance() {
        return INSTANCE;
    }

    static String reportUrl() {
        return System.getProperty("qy.report.url", "http://localhost:8767/qy/event");
    }

    public void report(String downloadKey, String extraJson, AdEventType type, Map<AdEventKey, Object> params) {
        Uri.Builder uri = Uri.parse(reportUrl()).buildUpon()
                .appendQueryParameter("event", type.name())
                .appendQueryParameter("key", String.valueOf(downloadKey))
                .appendQueryParameter("extra", String.valueOf(extraJson));
        if (params != null) {
            for (Map.Entry<AdEventKey, Object> entry : params.entrySet()) {
                uri.appendQueryParameter(entry.getKey().name(), String.valueOf(entry.getValue()));
            }
        }
        send(uri.build().toString());
    }

    public void report(AdData adData, AdEvent event, Map<EventProperty, Object> properties) {
        Uri.Builder uri = Uri.parse(reportUrl()).buildUpon()
                .appendQueryParameter("event", event.name())
                .appendQueryParameter("ad", adData.getId());
        if (properties != null) {
            for (Map.Entry<EventProperty, Object> entry : properties.entrySet()) {
                uri.appendQueryParameter(entry.getKey().name(), text(entry.getValue()));
            }
        }
        send(uri.build().toString());
    }

    /** A video's progress, told once per ad: the ad and its duration (ms). */
    public void reportProgress(AdData adData, int duration) {
        if (!progressReported.add(adData)) {
            return;
        }
        send(Uri.parse(reportUrl()).buildUpon().appendQueryParameter("event", "AD_EVENT_PROGRESS")
                .appendQueryParameter("ad", adData.getId()).appendQueryParameter("duration", String.valueOf(duration))
                .build().toString());
    }

    /** A value as its text; a view's place (int[]) as "left_top_width_height". */
    private static String text(Object value) {
        if (value instanceof int[]) {
            StringBuilder joined = new StringBuilder();
            for (int part : (int[]) value) {
                joined.append(joined.length() == 0 ? "" : "_").append(part);
            }
            return joined.toString();
        }
        return String.valueOf(value);
    }

    private void send(final String url) {
        ExecutorPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    AdLog.d(TAG, "report " + response.code() + " " + url);
                } catch (Exception e) {
                    AdLog.e(TAG, "report failed " + url, e);
                }
            }
        });
    }
}
