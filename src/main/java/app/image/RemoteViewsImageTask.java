/*
 * Loads an image URL into a RemoteViews icon slot and reports it through a BitmapCallback.
 * doInBackground reads DiskImageCache first and otherwise decodes from the network, downsampled
 * when a size was requested. It rounds the corners of either result. onPostExecute sets the bitmap
 * on R.id.mh_download_icon and then calls the callback. Unlike the ImageView tasks, it never
 * writes network results back to the disk cache.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.BitmapUtil;
import app.permission.DensityUtil;
import com.galtedor.adsdk.comm.StreamUtil;
import com.galtedor.adsdk.download.DownloadManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class RemoteViewsImageTask extends AsyncTask<String, Void, Bitmap> {
    public static final String TAG = GaltedorSDK.logPrefix + "ImageListLoadTask";

    /**
     * Both held weakly so the task does not keep the views or the callback's owner alive; each is
     * checked for null before use.
     */
    public final WeakReference<RemoteViews> views;
    public final WeakReference<BitmapCallback> callback;

    /**
     * Target size for BitmapUtil.decodeSampled; 0 in either dimension means the image is decoded
     * at full size.
     */
    public final int reqWidth;
    public final int reqHeight;

    public RemoteViewsImageTask(BitmapCallback callback, RemoteViews view,
                                int width, int height) {
        this.callback = new WeakReference<>(callback);
        this.views = new WeakReference<>(view);
        this.reqWidth = width;
        this.reqHeight = height;
    }

    @Override
    public Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        try {
            long tempTime = System.currentTimeMillis();
            String url = params[0];
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // 40 is used only when DownloadManager has no context; otherwise the radius is 30 dp
            // converted by DensityUtil.
            int radius = 40;
            Context context = DownloadManager.getInstance().getContext();
            if (context != null) {
                radius = DensityUtil.dpToPx(context, 30.0F);
            }

            DiskImageCache cache = DiskImageCache.getInstance(DownloadManager.getInstance().getContext());
            try {
                // Disk read and rounding sit between acquire and release on BannerAdLoader's
                // shared instance; release in finally also covers the early return and exceptions.
                BannerAdLoader.getInstance().acquire();
                Bitmap cached = cache.getBitmap(url);
                if (cached != null) {
                    // Cached images are stored unrounded, so the corner radius is applied again on
                    // each hit.
                    bitmap = BitmapUtil.toRoundCorner(cached, radius);
                    AdLog.debug(TAG, "load from disk cache time=" + (System.currentTimeMillis() - tempTime));
                    return bitmap;
                }
            } catch (Exception e) {
                AdLog.error(TAG, "load from disk Exception", e);
            } finally {
                BannerAdLoader.getInstance().release();
            }
            // Opened outside the inner try; if opening throws, the outer catch logs it and null is
            // returned.
            InputStream is = StreamUtil.openUrlStream(url);
            try {
                BannerAdLoader.getInstance().acquire();
                Bitmap tempBmp = null;
                // Example: a 0x200 request still decodes at full size, because either dimension
                // being 0 is enough.
                if (reqWidth == 0 || reqHeight == 0) {
                    tempBmp = BitmapFactory.decodeStream(is);
                } else {
                    tempBmp = BitmapUtil.decodeSampled(is, reqWidth, reqHeight);
                }
                // A failed decode skips rounding, and null is returned.
                if (tempBmp != null) {
                    tempBmp = BitmapUtil.toRoundCorner(tempBmp, radius);
                }
                bitmap = tempBmp;
            } catch (Exception e) {
                AdLog.error(TAG, "load from network Exception", e);
            } finally {
                StreamUtil.closeQuietly(is);
                BannerAdLoader.getInstance().release();
            }
        } catch (Exception e) {
            AdLog.error(TAG, "load image Exception", e);
        }
        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        try {
            if (this.views != null) {
                final RemoteViews view = this.views.get();
                if (view != null) {
                    // Runs even for a null bitmap, which clears the icon; exceptions here are
                    // dropped so the callback below still runs.
                    view.setImageViewBitmap(R.id.mh_download_icon, bitmap);
                }
            }
        } catch (Exception e) {
        }

        // The callback gets the same bitmap, or null on failure; its exceptions are dropped as
        // well.
        if (this.callback != null) {
            BitmapCallback callbackTemp = this.callback.get();
            if (callbackTemp != null) {
                try {
                    callbackTemp.onBitmapLoaded(bitmap);
                } catch (Exception e) {
                }
            }
        }
    }

    public void load(String imageUrl) {
        // AsyncTask allows only one execute per instance, so each load needs a new task.
        executeOnExecutor(ExecutorHolder.executor, new String[]{imageUrl});
    }
}
