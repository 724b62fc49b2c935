package com.milavex.sdk;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The SDK's one request queue, started on first use.
 */
public class RequestQueueProvider {

    private static RequestDispatcher requestQueue;

    /**
     * Null while the SDK has no context (before MilaVexSdk.init).
     */
    public static synchronized RequestDispatcher getRequestQueue() {
        Context context = MilaVexSdk.getInstance().getContext();
        if (requestQueue == null && context != null) {
            requestQueue = new RequestDispatcher(new DiskBasedCache(new File(context.getCacheDir(), "milavex")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
