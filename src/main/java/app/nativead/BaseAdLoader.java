package app.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.QyAdSlot;

import request.AdRequestCallback;

/**
 * One native load of the iQiyi SDK: it hears the server's answer and hands the app its ads or an
 * error on the main thread.
 */
abstract class BaseAdLoader implements AdRequestCallback {

    protected final Context context;
    protected final QyAdSlot adSlot;
    protected final IQYNative.QYNativeAdListener listener;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    BaseAdLoader(Context context, QyAdSlot adSlot, IQYNative.QYNativeAdListener listener) {
        this.context = context;
        this.adSlot = adSlot;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, @NonNull String message) {
        onFailure(errorCode, message);
    }

    public void onFailure(int errCode, @NonNull String errMsg) {
        if (listener != null) {
            mainHandler.post(new AdLoadErrorRunnable(this, errCode, errMsg));
        }
    }
}
