package request;

import androidx.annotation.NonNull;

import model.AdResponse;

/**
 * The answer to one request of the iQiyi SDK: the server's response, or an error code and text.
 */
public interface AdRequestCallback {
    void onResponse(@NonNull AdResponse response);

    void onError(int errorCode, @NonNull String message);
}
