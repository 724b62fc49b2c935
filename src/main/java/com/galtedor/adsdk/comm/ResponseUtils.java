package com.galtedor.adsdk.comm;

import okhttp3.Response;

/** Closes a response without throwing. */
public final class ResponseUtils {

    private ResponseUtils() {
    }

    public static void closeQuietly(Response response) {
        if (response != null) {
            try {
                response.close();
            } catch (Exception ignored) {
            }
        }
    }
}
