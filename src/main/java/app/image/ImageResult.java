/*
 * Task output: the bitmap to show, the downloaded original, and its url.
 */
package app.image;

import android.graphics.Bitmap;

public class ImageResult {
    public Bitmap bitmap;
    public Bitmap sourceBitmap;
    public String url;
}
