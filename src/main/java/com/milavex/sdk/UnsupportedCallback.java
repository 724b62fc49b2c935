package com.milavex.sdk;

/**
 * Provider that is never available.
 */
class UnsupportedCallback implements IdProvider {

    public UnsupportedCallback() {
    }

    /**
     * Reports an "Unsupported" error to the callback.
     */
    @Override
    public void requestIdentifiers(RequestCallback callback) {
        // A null callback is ignored, so callers may pass none.
        if (callback == null) {
            return;
        }
        callback.onError(new SupplierException("Unsupported"));
    }

    @Override
    public boolean isServiceAvailable() {
        // Always false: this provider is never available.
        return false;
    }
}
