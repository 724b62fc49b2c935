/*
 * Receives the processed, non-null bitmap on the main thread.
 */
package app.image;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onImageLoaded(Bitmap bitmap);
}
