package com.milavex.sdk;

import com.android.volley.DefaultRetryPolicy;

/**
 * The HTTP library's retry policy under the SDK's name: timeout, retries, backoff multiplier.
 */
public class RetryPolicy extends DefaultRetryPolicy {

    public RetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
