/*
 * Loads one image URL in the background and binds it to a single ImageView, then starts a blur
 * task on that view with the same bitmap. doInBackground tries DiskImageCache, then the network,
 * and shapes the bitmap as set by load. onPostExecute runs on the main thread: it hands a
 * successful result to a live listener and shows it through showBitmap. It also queues
 * network-loaded originals for the disk cache. Unlike the adaptive task, showBitmap makes no
 * aspect-ratio choice and leaves the view's scale type as it was.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galtedor.adsdk.GaltedorSDK;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.BitmapUtil;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.StreamUtil;
import com.galtedor.adsdk.comm.shape.ShapeType;
import com.galtedor.adsdk.download.DownloadManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import threadpool.ExecutorPool;

/**
 * 绑定图片到imageview
 */
public class ImageLoadTask extends AsyncTask<String, Void, ImageResult> {
    public static final String TAG = GaltedorSDK.logPrefix + "ImageLoadTask";
    /**
     * Shared by every instance and fixed once from ExecutorPool when the class loads.
     */
    public static final Executor executor;

    static {
        executor = ExecutorPool.getExecutor();
    }

    /**
     * Weak so a pending load does not keep the view from being collected; onPostExecute checks it
     * before use.
     */
    public WeakReference<ImageView> view;
    public WeakReference<ImageLoadListener> listener;

    /**
     * Set by load and read on the worker thread in applyShape; null keeps the decoded bitmap as
     * is.
     */
    public ShapeType shape = null;

    public ImageLoadTask(ImageView view) {
        this.view = new WeakReference<>(view);
        listener = null;
    }

    /**
     * Returns the input unchanged unless shape is Circle or Round; Round uses a corner radius of
     * 20. Cached images go through this too, so they are reshaped on each load.
     */
    public final Bitmap applyShape(Bitmap bitmap) {
        if (shape != null) {
            if (shape == ShapeType.Circle) {
                bitmap = BitmapUtil.toCircle(bitmap);
            } else if (shape == ShapeType.Round) {
                bitmap = BitmapUtil.toRoundCorner(bitmap, 20);
            }
        }
        return bitmap;
    }

    @Override
    public ImageResult doInBackground(String... params) {
        ImageResult res = new ImageResult();
        long tempTime = System.currentTimeMillis();
        try {
            String url = params[0];
            if (TextUtils.isEmpty(url)) {
                AdLog.warn(TAG, "url =" + url);
                return res;
            }
            DiskImageCache cache = DiskImageCache.getInstance(DownloadManager.getInstance().getContext());
            try {
                // Disk read and decode sit between acquire and release on BannerAdLoader's shared
                // instance; release in finally also covers the early return and exceptions.
                BannerAdLoader.getInstance().acquire();
                Bitmap bitmap = cache.getBitmap(url);
                // A cache hit leaves sourceBitmap null, so onPostExecute does not write the image
                // back to disk.
                if (bitmap != null) {
                    res.bitmap = applyShape(bitmap);
                    AdLog.debug(TAG, "load from disk cache time=" + (System.currentTimeMillis() - tempTime));
                    return res;
                }
            } catch (Exception e) {
                AdLog.error(TAG, "load from disk Exception", e);
                e.printStackTrace();
            } finally {
                BannerAdLoader.getInstance().release();
            }
            // tempTime2 times only the opening of the stream, while tempTime still measures the
            // whole load, including the cache attempt.
            long tempTime2 = System.currentTimeMillis();
            // Opened outside the inner try; if opening throws, the outer catch logs it and an
            // empty result is returned.
            InputStream is = StreamUtil.openUrlStream(url);
            AdLog.debug(TAG, "getBitmap time=" + (System.currentTimeMillis() - tempTime2));
            try {
                BannerAdLoader.getInstance().acquire();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                // The unshaped original is kept for the disk cache, so a later hit can apply a
                // different shape.
                res.sourceBitmap = bitmap;
                res.url = url;
                res.bitmap = applyShape(bitmap);
                AdLog.debug(TAG, "load from net cache time=" + (System.currentTimeMillis() - tempTime));
            } catch (Exception e) {
                AdLog.error(TAG, "load from net Exception", e);
                e.printStackTrace();
            } finally {
                // The stream is closed before release, both in finally, so a decode failure still
                // frees it.
                StreamUtil.closeQuietly(is);
                BannerAdLoader.getInstance().release();
            }
        } catch (Exception e) {
            AdLog.error(TAG, "load image Exception", e);
        }
        return res;
    }

    public final void showBitmap(ImageView imgView, Bitmap bitmap) {
        try {
            // The view shows the bitmap at once; BlurImageTask is then given the view and the same
            // bitmap.
            imgView.setImageBitmap(bitmap);
            imgView.setBackground(null);
            BlurImageTask task = new BlurImageTask(imgView);
            task.startBlur(bitmap);
        } catch (Exception e) {
            AdLog.error(TAG, "setImageBitmap Exception", e);
            if (imgView != null) {
                imgView.setImageBitmap(bitmap);
                imgView.setBackground(null);
            }
        }
    }

    public void load(String imageUrl) {
        load(imageUrl, null);
    }

    public void load(String imageUrl, ShapeType shape) {
        this.shape = shape;
        // AsyncTask allows only one execute per instance, so each load needs a new task; shape is
        // stored first because doInBackground reads it.
        executeOnExecutor(executor, new String[]{imageUrl});
    }

    @Override
    public void onPostExecute(final ImageResult result) {
        ImageView imageView = view.get();
        if (imageView != null) {
            if (listener != null) {
                ImageLoadListener tempListener = listener.get();
                // The listener hears only of successful loads; a null bitmap or a collected
                // listener is only logged.
                if (tempListener != null && result.bitmap != null) {
                    AdLog.debug(TAG, "load image onLoadFinish");
                    tempListener.onImageLoaded(result.bitmap);
                } else {
                    if (result.bitmap == null) {
                        AdLog.warn(TAG, "load image resultBitmap null");
                    } else {
                        AdLog.warn(TAG, "load image onPostExecute listener null");
                    }
                }
            }

            // Runs even after a failed load; with a null bitmap the view's image is cleared.
            showBitmap(imageView, result.bitmap);
        } else {
            AdLog.warn(TAG, "load image onPostExecute imageview null");
        }
        // Only network loads set sourceBitmap. The PNG encode and disk write go to ExecutorPool's
        // serial executor, off the main thread.
        if (result.sourceBitmap != null) {
            ExecutorPool.getSerialExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DiskImageCache cache = DiskImageCache.getInstance(DownloadManager.getInstance().getContext());
                        cache.putBitmap(result.url, result.sourceBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
