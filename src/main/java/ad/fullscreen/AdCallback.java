package ad.fullscreen;

/**
 * Result of loading a creative. The full-screen views call it at most once, guarded by
 * resultReported.
 */
public interface AdCallback<T> {

    void onSuccess(T data);

    void onError(int code, String msg);
}
