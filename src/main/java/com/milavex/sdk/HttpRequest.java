package com.milavex.sdk;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The HTTP library's request under the SDK's name; its errors reach deliverError(AdResponse).
 */
public abstract class HttpRequest<T> extends Request<T> {

    public HttpRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    @Override
    public void deliverError(VolleyError error) {
        deliverError(error instanceof AdResponse ? (AdResponse) error : new AdResponse(error));
    }

    public void deliverError(AdResponse error) {
        super.deliverError(error);
    }

    /**
     * The library's body of the request's parameters; null when there are none or they fail.
     */
    @Override
    public byte[] getBody() {
        try {
            return super.getBody();
        } catch (AuthFailureError e) {
            return null;
        }
    }
}
