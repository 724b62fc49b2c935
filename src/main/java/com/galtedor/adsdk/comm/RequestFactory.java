package com.galtedor.adsdk.comm;

import android.content.Context;
import android.webkit.WebSettings;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** An ad request: the JSON body POSTed to the ad server's URL with the device's web user agent. */
public final class RequestFactory {
    static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private RequestFactory() {
    }

    public static Request create(Context context, String url, String body) {
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(body == null ? "" : body, JSON));
        try {
            builder.header("User-Agent", WebSettings.getDefaultUserAgent(context));
        } catch (Exception ignored) {
        }
        return builder.build();
    }
}
