package com.galtedor.adsdk.comm;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The ad code's one HTTP client. */
public final class HttpClientHolder {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private HttpClientHolder() {
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
