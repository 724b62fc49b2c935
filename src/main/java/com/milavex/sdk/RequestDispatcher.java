package com.milavex.sdk;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * The HTTP library's request queue under the SDK's name.
 */
public class RequestDispatcher extends RequestQueue {

    public RequestDispatcher(Cache cache, Network network) {
        super(cache, network);
    }
}
