/*
 * Loads one image URL in the background and puts the same result into each of several ImageViews.
 * The constructor keeps a weak reference to every view, and load stores the shape and runs the
 * task on the shared pool executor. doInBackground reads DiskImageCache first, then the network,
 * and applies the shape to whichever bitmap it gets. onPostExecute sets that bitmap on every view
 * still alive and, for network loads only, queues the unshaped original for the disk cache on the
 * serial executor.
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
import com.galtedor.adsdk.comm.StreamUtil;
import com.galtedor.adsdk.comm.shape.ShapeType;
import com.galtedor.adsdk.download.DownloadManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import threadpool.ExecutorPool;

public class ImageListLoadTask extends AsyncTask<String, Void, ImageResult> {
    public static final String TAG = GaltedorSDK.logPrefix + "ImageListLoadTask";
    public static final Executor executor;

    static {
        executor = ExecutorPool.getExecutor();
    }

    /**
     * Weak reference to the whole array passed in; only its null check is used in onPostExecute.
     */
    public WeakReference<ImageView[]> views;
    public ShapeType shape = null;
    /**
     * One weak reference per view so each can be collected on its own; onPostExecute iterates
     * these.
     */
    private final List<WeakReference<ImageView>> viewRefs = new ArrayList<>();

    public ImageListLoadTask(ImageView... view) {
        views = new WeakReference<>(view);
        // A null varargs array leaves viewRefs empty, so the result is shown nowhere.
        if (view != null) {
            for (ImageView v : view) {
                viewRefs.add(new WeakReference<>(v));
            }
        }
    }

    /**
     * Round uses a radius of 100 here, compared with 20 in the single-view tasks; Circle and null
     * behave the same as there.
     */
    public final Bitmap applyShape(Bitmap bitmap) {
        if (shape != null) {
            if (shape == ShapeType.Circle) {
                bitmap = BitmapUtil.toCircle(bitmap);
            } else if (shape == ShapeType.Round) {
                bitmap = BitmapUtil.toRoundCorner(bitmap, 100);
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
                // A cache hit leaves sourceBitmap null, so the image is not written back to disk.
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
            // Opened outside the inner try; if opening throws, the outer catch logs it and an
            // empty result is returned.
            InputStream is = StreamUtil.openUrlStream(url);
            try {
                BannerAdLoader.getInstance().acquire();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                // The unshaped original is kept for the disk cache, so a later hit can apply its
                // own shape.
                res.sourceBitmap = bitmap;
                res.url = url;
                bitmap = applyShape(bitmap);

                res.bitmap = bitmap;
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
            e.printStackTrace();
        }
        return res;
    }

    public void load(String imageUrl, ShapeType shape) {
        this.shape = shape;
        // AsyncTask allows only one execute per instance, so each load needs a new task; shape is
        // stored first because doInBackground reads it.
        executeOnExecutor(executor, new String[]{imageUrl});
    }

    @Override
    public void onPostExecute(final ImageResult result) {
        if (views != null) {
            // Views collected since construction are skipped; the rest all receive the same Bitmap
            // object.
            for (WeakReference<ImageView> ref : viewRefs) {
                ImageView img = ref.get();
                if (img == null) {
                    continue;
                }
                // A failed load passes null, which clears whatever each view showed before.
                img.setImageBitmap(result.bitmap);
            }
        }
        // Only network loads set sourceBitmap. The encode and disk write go to ExecutorPool's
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
