package com.milavex.sdk;

import com.android.volley.AuthFailureError;

/**
 * The HTTP library's authentication error under the SDK's name.
 */
public class RequestException extends AuthFailureError {
}
