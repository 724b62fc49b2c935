package request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.constant.AdRequestType;

import org.json.JSONObject;

import model.AdResponse;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import threadpool.ExecutorPool;

/**
 * Builds one request to the iQiyi SDK's server (the setting {@code qy.ad.url}): a GET with the
 * request type and the extra parameters, sent off the main thread; the listener hears the JSON
 * answer or the error on the main looper.
 */
public final class AdRequestBuilder {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdRequestType requestType;
    private QyAdSlot adSlot;
    private String extraParams;
    private AdRequestCallback listener;

    private AdRequestBuilder() {
    }

    public static AdRequestBuilder getInstance() {
        return new AdRequestBuilder();
    }

    public AdRequestBuilder setRequestType(AdRequestType requestType) {
        this.requestType = requestType;
        return this;
    }

    /** The SDK's answers are not cached here: every request goes to the server. */
    public AdRequestBuilder setCacheEnabled(boolean cacheEnabled) {
        return this;
    }

    /** The slot the request asks an ad for: its code id goes with the request. */
    public AdRequestBuilder setAdSlot(QyAdSlot adSlot) {
        this.adSlot = adSlot;
        return this;
    }

    public AdRequestBuilder setExtraParams(String extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public AdRequestBuilder setListener(AdRequestCallback listener) {
        this.listener = listener;
        return this;
    }

    public AdRequestBuilder build() {
        return this;
    }

    static String serverUrl() {
        return System.getProperty("qy.ad.url", "http://localhost:8767/qy/ad");
    }

    public void request() {
        Uri.Builder uri = Uri.parse(serverUrl()).buildUpon().appendQueryParameter("type", String.valueOf(requestType));
        if (!TextUtils.isEmpty(extraParams)) {
            for (String pair : extraParams.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    uri.appendQueryParameter(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        if (adSlot != null && !TextUtils.isEmpty(adSlot.getCodeId())) {
            uri.appendQueryParameter("codeId", adSlot.getCodeId());
        }
        final String url = uri.build().toString();
        ExecutorPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        answerError(response.code(), "http " + response.code());
                        return;
                    }
                    final AdResponse answer = new AdResponse(new JSONObject(response.body().string()));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onResponse(answer);
                            }
                        }
                    });
                } catch (Exception e) {
                    answerError(-1, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void answerError(final int code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(code, message);
                }
            }
        });
    }
}
