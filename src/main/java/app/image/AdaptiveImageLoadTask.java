/*
 * Loads one image URL off the main thread and binds it to an ImageView, choosing a scale type by
 * comparing the view's aspect ratio with the image's. load stores the optional shape and runs the
 * task on the shared pool executor. doInBackground tries DiskImageCache first, then decodes from
 * the network, and applies the shape in either case. onPostExecute runs on the main thread: it
 * notifies a live listener and calls showBitmap. When the bitmap came from the network, it also
 * queues the unshaped original for the disk cache. The view and listener are held weakly, so a
 * collected view is skipped.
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
 * 自适应的image view
 */
public class AdaptiveImageLoadTask extends AsyncTask<String, Void, ImageResult> {
    public static final String TAG = GaltedorSDK.logPrefix + "ImageLoadTask";
    /**
     * Shared by every instance and fixed once from ExecutorPool when the class loads.
     */
    public static final Executor executor;

    static {
        executor = ExecutorPool.getExecutor();
    }

    /**
     * Weak so a pending load does not keep the view, and whatever owns it, from being collected;
     * onPostExecute checks it before use.
     */
    public WeakReference<ImageView> view;
    public WeakReference<ImageLoadListener> listener;

    /**
     * Set by load before execution and read on the worker thread by applyShape; null leaves the
     * bitmap as decoded.
     */
    public ShapeType shape = null;

    public AdaptiveImageLoadTask(ImageView view) {
        this.view = new WeakReference<>(view);
        listener = null;
    }

    public AdaptiveImageLoadTask(ImageView view, ImageLoadListener listener) {
        this.view = new WeakReference<>(view);
        this.listener = new WeakReference<ImageLoadListener>(listener);
    }

    /**
     * Returns the input unchanged unless shape is Circle or Round; Round uses a corner radius of
     * 20. Both the cache path and the network path call this, so a cached image is reshaped on
     * every load.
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
        long tempTime = System.currentTimeMillis();
        ImageResult res = new ImageResult();
        try {
            String url = params[0];
            if (TextUtils.isEmpty(url)) {
                AdLog.warn(TAG, "url =" + url);
                return res;
            }

            DiskImageCache cache = DiskImageCache.getInstance(DownloadManager.getInstance().getContext());
            try {
                // Each disk read and decode sits between acquire and release on BannerAdLoader's
                // shared instance; release is in finally so it also runs on the early return and
                // when an exception is thrown.
                BannerAdLoader.getInstance().acquire();
                Bitmap bitmap = cache.getBitmap(url);
                // A cache hit returns with sourceBitmap still null, so onPostExecute does not
                // write the same image back to disk.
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
            long tempTime2 = System.currentTimeMillis();
            // Opened outside the inner try, so if opening throws, the outer catch logs it and an
            // empty result is returned.
            InputStream is = StreamUtil.openUrlStream(url);
            AdLog.debug(TAG, "getBitmap time=" + (System.currentTimeMillis() - tempTime2));
            try {
                BannerAdLoader.getInstance().acquire();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                // The unshaped original is kept for the disk cache, so a later cache hit can apply
                // a different shape.
                res.sourceBitmap = bitmap;
                res.url = url;
                res.bitmap = applyShape(bitmap);
                AdLog.debug(TAG, "load from net cache time=" + (System.currentTimeMillis() - tempTime));
            } catch (Exception e) {
                AdLog.error(TAG, "load from net Exception", e);
                e.printStackTrace();
            } finally {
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
            imgView.setImageBitmap(bitmap);
            imgView.setBackground(null);
            // View ratio divided by image ratio. Example: a 1300x1000 view and a 1000x1000 image
            // give 1.3 / 1.0 = 1.3. A view with height 0 gives Infinity or NaN, and both fall
            // through to FIT_XY.
            double ratio = ((float) imgView.getWidth() / (float) imgView.getHeight()) /
                    ((float) bitmap.getWidth() / (float) bitmap.getHeight());
            // The view is relatively much narrower than the image. Example: a 600x600 view and a
            // 1200x600 image give 1.0 / 2.0 = 0.5, so the image is cropped to fill.
            if (ratio <= 0.89f) {
                AdLog.debug(TAG, "setImageBitmap 1");
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (ratio > 1.14f && ratio <= 1.45f) {
                AdLog.debug(TAG, "setImageBitmap 2");
                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                BlurImageTask task = new BlurImageTask(imgView);
                task.startBlur(bitmap);
            } else {
                AdLog.debug(TAG, "setImageBitmap 3");
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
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
            // The listener hears only of successful loads; a null bitmap or a collected listener
            // is only logged.
            if (listener != null) {
                ImageLoadListener tempListener = listener.get();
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

            // Runs even when the load failed; with a null bitmap the view's image is cleared.
            showBitmap(imageView, result.bitmap);
        } else {
            AdLog.warn(TAG, "load image onPostExecute imageview null");
        }
        // Only network loads set sourceBitmap. The PNG encode and disk write are handed to
        // ExecutorPool's serial executor so they stay off the main thread.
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
