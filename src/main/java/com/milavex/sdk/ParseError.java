package com.milavex.sdk;

/**
 * The HTTP library's parse error under the SDK's name.
 */
public class ParseError extends com.android.volley.ParseError {

    public ParseError(Throwable cause) {
        super(cause);
    }
}
