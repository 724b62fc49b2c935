/*
 * Blurs an in-memory bitmap with radius 20 on the shared pool and sets the result as the
 * background, not the image, of a weakly held ImageView. The blur runs between acquire and release
 * on BannerAdLoader. Any failure is logged and yields null, which leaves the view unchanged.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galtedor.adsdk.GaltedorSDK;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.BitmapUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import threadpool.ExecutorPool;

public class BlurImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
    public static final String tag = GaltedorSDK.logPrefix + "ImageLoadTask";
    public WeakReference<ImageView> imageView;
    public static final Executor executor = ExecutorPool.getExecutor();


    public BlurImageTask(ImageView imageView) {
        this.imageView = new WeakReference<>(imageView);
    }

    @Override
    public Bitmap doInBackground(Bitmap... urls) {
        try {
            // Only the first argument is used; calling with none throws, is caught by the outer
            // handler and returns null.
            Bitmap sourceBitmap = urls[0];
            try {
                BannerAdLoader.getInstance().acquire();
                return BitmapUtil.blur(sourceBitmap, 20);
            } catch (Exception e) {
                AdLog.logError(tag, "toBlur Exception1", e);
            } finally {
                BannerAdLoader.getInstance().release();
            }
        } catch (Exception e) {
            AdLog.logError(tag, "toBlur Exception2", e);
        }
        return null;
    }

    public void startBlur(Bitmap sourceBitmap) {
        this.executeOnExecutor(executor, sourceBitmap);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        ImageView view = imageView.get();
        // Skips the update when the view has been collected or the blur failed.
        if(view!=null && bitmap!=null) {
            AdLog.logDebug(tag,"blur imageview success " + bitmap);
            view.setBackground(new BitmapDrawable(bitmap));
        } else {
            AdLog.logDebug(tag,"blur imageview null");
        }
    }
}
