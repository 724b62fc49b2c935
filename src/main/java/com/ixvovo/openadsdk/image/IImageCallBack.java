package com.ixvovo.openadsdk.image;

import android.graphics.Bitmap;

/**
 * The outcome of an image load; it may come on a worker thread.
 */
public interface IImageCallBack {

    void onSuccess(Bitmap bitmap);

    void onFailure(String error);
}
