package com.milavex.sdk;

/**
 * The answer of an IdProvider.
 */
public interface RequestCallback {
    void onSuccess(String id);

    void onError(SupplierException e);
}
