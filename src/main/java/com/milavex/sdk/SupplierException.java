package com.milavex.sdk;

/**
 * Why an IdProvider could not give the id.
 */
public class SupplierException extends Exception {

    public SupplierException(String message) {
        super(message);
    }
}
