package com.milavex.sdk;

import java.io.IOException;
import java.util.Map;

import com.android.volley.toolbox.HttpResponse;

/**
 * An HTTP stack abstraction.
 */
public abstract class HttpStack {

    /**
     * Performs an HTTP request with the given parameters.
     */
    public abstract HttpResponse executeRequest(HttpRequest<?> request,
            Map<String, String> additionalHeaders) throws IOException, RequestException;

 }
