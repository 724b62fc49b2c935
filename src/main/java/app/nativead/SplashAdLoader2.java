/*
 * Loads a splash ad under a deadline. start arms a timeout on the pool looper and sends the
 * request, and the first ad in the response is prepared as a VideoPlayerAd. The finished flag lets
 * only the first outcome through, whether that is ready, a prepare error, a request failure or the
 * timeout. Either outcome is posted to the main handler when a listener exists.
 */
package app.nativead;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.QyAdSlot;

import model.AdData;
import model.AdResponse;
import request.AdRequest;
import threadpool.ExecutorPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashAdLoader2 extends BaseAdLoader {

    private final Handler handler;
    private final AtomicBoolean finished;
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The timeout still fires after success, but the finished flag makes it do nothing
            // then.
            onFailure(11, "splash time out.");
        }
    };

    public SplashAdLoader2(Context context, QyAdSlot adSlot, IQYNative.QYNativeAdListener listener) {
        super(context, adSlot, listener);
        handler = new Handler(ExecutorPool.getLooper());
        finished = new AtomicBoolean(false);
    }

    @Override
    public void onResponse(@NonNull AdResponse response) {
        List<AdData> dataList = response.getAdList();
        // An empty response reports nothing here, so the timeout ends the load.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        final VideoPlayerAd videoAd = new VideoPlayerAd(context, adSlot, dataList.get(0));
        videoAd.prepare(new VideoPlayerAd.VideoCallback() {
            @Override
            public void onReady() {
                if (finished.compareAndSet(false, true)) {
                    List<VideoPlayerAd> adList = new ArrayList<>();
                    adList.add(videoAd);
                    if (SplashAdLoader2.this.listener != null) {
                        SplashAdLoader2.this.mainHandler.post(new AdLoadSuccessRunnable(SplashAdLoader2.this,
                                adList));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                SplashAdLoader2.this.onFailure(9, msg);
            }
        });
    }

    public void start() {
        int slotFlag = 100;
        // The wait is at least 1380 ms: a slot timeout of 500 gives 1380, and one of 3000 gives
        // 3000.
        int timeOut = Math.max(adSlot.getTimeOut(), 1380);
        handler.postDelayed(timeoutRunnable, timeOut);
        new AdRequest().load(adSlot, slotFlag, this);
    }

    @Override
    public void onFailure(int errCode, @NonNull String errMsg) {
        if (finished.compareAndSet(false, true)) {
            if (listener != null) {
                mainHandler.post(new AdLoadErrorRunnable(SplashAdLoader2.this,
                        errCode, errMsg));
            }
            // After any failure other than the timeout (11), a slot that supports it issues
            // AdRequest.preRequest.
            if (errCode != 11 && adSlot.isSupportPreRequest()) {
                AdRequest.preRequest(adSlot, 100);
            }
        }
    }
}
