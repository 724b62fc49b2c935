/*
 * Loads an image by url off the main thread, can crop it to a circle or rounded corners, and shows
 * it in a weakly held ImageView. doInBackground reads the disk cache first, and otherwise
 * downloads and decodes the image. Shaping runs on both paths. Only the unshaped original from a
 * fresh download is written back to the cache, on a serial executor, after onPostExecute has
 * updated the view and listener. The shape field is set by loadWithShape just before execution and
 * read on the worker thread.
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

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import com.galtedor.adsdk.download.DownloadManager;
import threadpool.ExecutorPool;

public class ShapedImageLoadTask extends AsyncTask<String, Void, ImageResult> {
    public static final String tag = GaltedorSDK.logPrefix + "ImageLoadTask";
    public final WeakReference<ImageView> imageView;
    public WeakReference<ImageLoadListener> listener;
    public ShapeType shape = null;
    public static final Executor executor = ExecutorPool.getExecutor();


    public ShapedImageLoadTask(ImageView imageView) {
        this.imageView = new WeakReference<>(imageView);
    }

    /**
     * The listener is also held weakly, so the caller must keep its own reference or the callback
     * may be skipped with a warning.
     */
    public ShapedImageLoadTask(ImageView imageView, ImageLoadListener listener) {
        this.imageView = new WeakReference<>(imageView);
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Circle uses toCircle and Round uses toRoundCorner with 100; a null or any other shape
     * returns the bitmap unchanged.
     */
    public final Bitmap applyShape(Bitmap bitmap) {
        if(shape != null) {
            if(shape == ShapeType.Circle) {
                bitmap = BitmapUtil.toCircle(bitmap);
            } else if(shape == ShapeType.Round) {
                bitmap = BitmapUtil.toRoundCorner(bitmap, 100);
            }
        }
        return bitmap;
    }

    @Override
    public ImageResult doInBackground(String... urls) {
        ImageResult result = new ImageResult();
        try {
            String url = urls[0];
            if(TextUtils.isEmpty(url)) {
                return result;
            }
            DiskImageCache imageCache = DiskImageCache.getInstance(DownloadManager.getInstance().getContext());
            // use cache
            try {
                BannerAdLoader.getInstance().acquire();
                Bitmap bitmap = imageCache.getBitmap(url);
                if(bitmap != null) {
                    // Cache hits are shaped again each time because the cache holds the original;
                    // sourceBitmap stays null, so nothing is rewritten.
                    result.bitmap = applyShape(bitmap);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                BannerAdLoader.getInstance().release();
            }
            // fetch data
            InputStream inputStream = StreamUtil.openUrlStream(url);
            try {
                BannerAdLoader.getInstance().acquire();
                // url is stored only on this path, so the cache write in onPostExecute gets the
                // key that matches the saved original.
                result.sourceBitmap = BitmapFactory.decodeStream(inputStream);
                result.url = url;
                result.bitmap =  applyShape(result.sourceBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtil.closeQuietly(inputStream);
                BannerAdLoader.getInstance().release();
            }
        } catch (Exception ex) {
            AdLog.logWarn(tag, "load image failed: " + ex);
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Same as loadWithShape with no shape, so the image is shown as decoded.
     */
    public void load(String url) {
        loadWithShape(url, null);
    }

    public void loadWithShape(String url, ShapeType shape) {
        this.shape = shape;
        // Each instance can execute once; a second load throws IllegalStateException.
        this.executeOnExecutor(executor, url);
    }

    @Override
    public void onPostExecute(final ImageResult result) {
        ImageView view = imageView.get();
        if(view!=null) {
            if(listener != null) {
                ImageLoadListener imageLoadListener = listener.get();
                if(imageLoadListener != null && result.bitmap != null) {
                    AdLog.logDebug(tag,"load image onLoadFinish");
                    imageLoadListener.onImageLoaded(result.bitmap);
                } else {
                    //null pointer
                    if(result.bitmap == null) {
                        AdLog.logWarn(tag,"load image resultBitmap null");
                    } else {
                        AdLog.logWarn(tag,"load image onPostExecute listener null");
                    }
                }
            }
            // Runs even when bitmap is null, which clears any previous image in the view.
            view.setImageBitmap(result.bitmap);
        }
        if(result.sourceBitmap != null) {
            // 保存文件
            Executor executor = ExecutorPool.getSerialExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DiskImageCache imageCache = DiskImageCache.getInstance(DownloadManager.getInstance().getContext());
                        imageCache.putBitmap(result.url, result.sourceBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
