package com.milavex.sdk;

/**
 * A source of the device's advertising id (OAID).
 */
public interface IdProvider {

    /**
     * Asks for the id; the answer or the error reaches the callback.
     */
    void requestIdentifiers(RequestCallback callback);

    boolean isServiceAvailable();
}
