/*
 * Looks up or downloads a video on a shared executor and reports the result on the main thread.
 * doInBackground first checks the main cache and validates the file. If that fails, it calls
 * downloadToCache and validates the file it reads back. onPostExecute sends a non-null file to
 * onSuccess and null to onFailure.
 */
package video.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galtedor.adsdk.GaltedorSDK;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.FileValidator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import threadpool.ExecutorPool;

public class VideoCacheTask extends AsyncTask<String, Void, File> {
	public static final String TAG = GaltedorSDK.logPrefix+"VideoCacheTask";
	public static final Executor executor = ExecutorPool.getExecutor();
	public Context context;
	/**
	 * Held weakly so a pending task does not keep the listener alive; once the listener is
	 * collected, the result is dropped.
	 */
	public final WeakReference<VideoCacheListener> listenerRef;

	public VideoCacheTask(Context context, VideoCacheListener listener) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}

		this.listenerRef = new WeakReference<VideoCacheListener>(listener);
	}

	@Override
	public File doInBackground(String... params) {
		try{

			if(context==null) {
				return null;
			}

			// Only the first parameter is read; an empty array throws, and the catch turns that
			// into null.
			String url = params[0];

			if(TextUtils.isEmpty(url)) {
				return null;
			}

			long beginTime = System.currentTimeMillis();
			File file = VideoCache.getInstance(context).getCachedFile(url);
			if(file!=null) {
				boolean isValid = FileValidator.isValid(file.getAbsolutePath());
				if(isValid) {
					AdLog.debug(TAG, "video cache success ="+(System.currentTimeMillis() - beginTime ));
					return file;
				} else {
					AdLog.debug(TAG, "video cache fail ="+(System.currentTimeMillis() - beginTime ));
				}
			}

			// If the main cache already holds this key, downloadToCache leaves that entry in
			// place, so the file read back here is the same one.
			boolean result = VideoCache.getInstance(context).downloadToCache(url);
			if (result) {
				file = VideoCache.getInstance(context).getCachedFile(url);
				if (file != null) {
					long beginTime2 = System.currentTimeMillis();
					boolean isValid = FileValidator.isValid(file.getAbsolutePath());
					if (isValid) {
						AdLog.debug(TAG, "net get video cache success =" + (System.currentTimeMillis() - beginTime2));
						return file;
					} else {
						AdLog.debug(TAG, "net get video cache fail=" + (System.currentTimeMillis() - beginTime2));
					}
				}
			}
		}catch (Exception e){
		}
		return null;
	}

	@Override
	public void onPostExecute(File file) {
		VideoCacheListener cacheListener = listenerRef.get();
		if(cacheListener!=null) {
			if (file != null) {
				AdLog.debug(TAG, "finish success");
				cacheListener.onSuccess(file);
			} else {
				cacheListener.onFailure();
				AdLog.debug(TAG, "finish fail");
			}
		}
	}

	public void startDownload(String url){
		// Uses the shared pool instead of AsyncTask's default executor; a task can run only once,
		// so each download needs a new task.
		executeOnExecutor(executor, new String[]{url});
	}
}
