package com.milavex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Loads images over HTTP with the HTTP library, into a view or a callback on the main thread.
 */
public class ImageLoader2 {

    public interface ImageLoadCallback {
        void a(Bitmap bitmap);

        void a(Exception e);
    }

    /**
     * One image to load, by URL.
     */
    public class ImageLoad {
        private final String url;

        ImageLoad(String url) {
            this.url = url;
        }

        /**
         * Shows the image in the view once loaded; a failed load leaves the view as it is.
         */
        public void a(final ImageView imageView) {
            ImageLoader2.this.a(url, new ImageLoadCallback() {
                @Override
                public void a(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void a(Exception e) {
                    AdLogger.c("image load failed: " + url, e);
                }
            });
        }
    }

    private static ImageLoader2 instance;
    private final RequestQueue requestQueue;

    private ImageLoader2(Context context) {
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "milavex_images")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized ImageLoader2 b(Context context) {
        if (instance == null) {
            instance = new ImageLoader2(context);
        }
        return instance;
    }

    public ImageLoad a(String url) {
        return new ImageLoad(url);
    }

    public void a(String url, final ImageLoadCallback callback) {
        requestQueue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                callback.a(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.a(error);
            }
        }));
    }
}
