package com.milavex.sdk;

import com.android.volley.VolleyError;

/**
 * The HTTP library's request error under the SDK's name.
 */
public class AdResponse extends VolleyError {

    public AdResponse() {
    }

    public AdResponse(Throwable cause) {
        super(cause);
    }
}
