/*
 * Receives RemoteViewsImageTask's rounded bitmap, or null when loading failed.
 */
package app.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmapLoaded(Bitmap b);
}
