/*
 * Loads an image by url off the main thread, blurs it, and shows the blurred result in a weakly
 * held ImageView. doInBackground tries the disk cache first, and otherwise downloads and decodes
 * the image. onPostExecute runs on the main thread: it sets the view and notifies an optional
 * listener. After a fresh download it also writes the unblurred original back to the cache on a
 * serial executor. Cache reads and decoding sit between acquire and release on BannerAdLoader,
 * with release in finally so each acquire is paired even when an exception is thrown.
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
import com.galtedor.adsdk.download.DownloadManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import threadpool.ExecutorPool;

public class BlurImageLoadTask extends AsyncTask<String, Void, ImageResult> {
    public static final String tag = GaltedorSDK.logPrefix + "ImageLoadTask";
    public final WeakReference<ImageView> imageView;
    /**
     * Not set by the constructor; when set, it is notified only if a blurred bitmap was produced.
     */
    public WeakReference<ImageLoadListener> listener;
    public static final Executor executor = ExecutorPool.getExecutor();


    public BlurImageLoadTask(ImageView imageView) {
        this.imageView = new WeakReference<>(imageView);
    }

    @Override
    public ImageResult doInBackground(String... urls) {
        ImageResult result = new ImageResult();
        try {
            String url = urls[0];
            // An empty url returns an empty result, so onPostExecute clears the view's image and
            // caches nothing.
            if(TextUtils.isEmpty(url)) {
                return result;
            }
            DiskImageCache imageCache = DiskImageCache.getInstance(DownloadManager.getInstance().getContext());
            // use cache
            try {
                BannerAdLoader.getInstance().acquire();
                Bitmap bitmap = imageCache.getBitmap(url);
                // A cache hit leaves sourceBitmap null, so the file already in the cache is not
                // written again.
                if(bitmap != null) {
                    result.bitmap = BitmapUtil.blur(bitmap, 50);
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
                // sourceBitmap and url are assigned before blurring, so if the blur throws, the
                // original is still cached although the view gets no image. A stream that fails to
                // decode leaves sourceBitmap null and nothing is cached.
                result.sourceBitmap = BitmapFactory.decodeStream(inputStream);
                result.url = url;
                result.bitmap =  BitmapUtil.blur(result.sourceBitmap, 50);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtil.closeQuietly(inputStream);
                BannerAdLoader.getInstance().release();
            }
        } catch (Exception ex) {
            AdLog.logWarn(tag, "load image failed: " + ex);
        }
        return result;
    }

    public void load(String url) {
        // An AsyncTask instance runs only once, so calling load twice on the same task throws
        // IllegalStateException.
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
