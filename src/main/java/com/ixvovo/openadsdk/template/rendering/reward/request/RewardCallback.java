package com.ixvovo.openadsdk.template.rendering.reward.request;

/**
 * The answer of a reward request, on the main thread.
 */
public interface RewardCallback<T> {

    void onError(int errorCode, String errorMsg);

    void onSuccess(T result);
}
