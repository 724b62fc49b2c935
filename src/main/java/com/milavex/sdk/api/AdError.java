package com.milavex.sdk.api;

/**
 * An error the SDK reports: a code and a message.
 */
public class AdError {

    public static final int ERROR_FEEDBACK = 6001;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
