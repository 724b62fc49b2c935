package com.galtedor.adsdk.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.comm.AdConfigParser;
import com.galtedor.adsdk.comm.CacheUtils;
import com.galtedor.adsdk.comm.ConfigCrypto;
import com.galtedor.adsdk.comm.FileUtils;
import com.galtedor.adsdk.comm.HttpClientHolder;
import com.galtedor.adsdk.comm.RequestFactory;
import com.galtedor.adsdk.comm.ResponseUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ad.request.AdApi;
import ad.request.ClippingTracker;
import ad.splash.SplashAdCallback;
import ad.splash.SplashAdapter;
import ad.splash.SplashAdapterFactory;
import app.permission.AdLog;
import model.AdConfig;
import model.AdResult;
import model.ReportParams;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's splash ad for one slot. {@link #h()} loads every network source of the slot's config
 * through its splash adapter at once; when all have answered, or the config's timeout has passed,
 * the best price wins, the others get a loss notice and are released, and the listener hears
 * onADLoaded (or onNoAD). {@link #m(ViewGroup)} shows the winner; its show, click, countdown and
 * close reach the listener.
 */
public class SplashAd {
    static final String TAG = GaltedorSDK.logPrefix + "SplashAd";
    /** The round's wait when the config names none. */
    static final int DEFAULT_TIMEOUT = 2000;

    private final Context context;
    private final String posId;
    private final a_2 listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Source> sources = new ArrayList<>();
    private int width;
    private int height;
    private boolean decided;
    private Source winner;

    public SplashAd(Context context, String posId, a_2 listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** The size the networks are asked for, in pixels. */
    public void setViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Loads the slot's sources; answers through the listener on the main looper. */
    public void h() {
        if (!GaltedorSDK.getInstance().isStarted()) {
            AdLog.d(TAG, "sdk not init finish");
            postError(100161);
            return;
        }
        JSONObject config = readConfig();
        if (config != null) {
            load(config);
            return;
        }
        // No cached config: the slot's config from the config server, as the other rounds fetch it.
        Request request = RequestFactory.create(context, AdApi.getInstance().getSdkUrl(),
                AdApi.getInstance().buildAdRequest(context, GaltedorSDK.getInstance().getAppId(), posId, 1, 1));
        HttpClientHolder.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(100174);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject fetched = parseConfig(response.body().string());
                    handler.post(() -> load(fetched));
                } catch (Exception e) {
                    postError(100170);
                } finally {
                    ResponseUtils.closeQuietly(response);
                }
            }
        });
    }

    private void load(JSONObject config) {
        JSONArray data = config == null ? null : config.optJSONArray("data");
        if (data == null || data.length() == 0) {
            AdLog.d(TAG, "no config for " + posId);
            postError(100170);
            return;
        }
        ClippingTracker tracker = AdConfigParser.parseTracker(config);
        for (int i = 0; i < data.length(); i++) {
            AdInfo item = new AdInfo(context);
            item.setPosId(posId);
            AdConfigParser.fillItem(item, config, data.optJSONObject(i), tracker);
            SplashAdapter adapter = newAdapter(item.getSdkCode());
            if (adapter != null) {
                sources.add(new Source(item, adapter));
            }
        }
        if (sources.isEmpty()) {
            postError(100170);
            return;
        }
        int timeout = config.optInt("timeout");
        handler.postDelayed(this::decide, timeout > 0 ? timeout : DEFAULT_TIMEOUT);
        for (Source source : new ArrayList<>(sources)) {
            source.adapter.load(buildConfig(source), source);
        }
    }

    /** The winner's price after its discount, 0 before a win. */
    public int f() {
        return winner == null ? 0 : winner.adapter.getPrice3();
    }

    /** Shows the winner in the container. */
    public void m(ViewGroup container) {
        if (winner == null) {
            postError(100166);
            return;
        }
        winner.adapter.show(container, null);
    }

    /** Releases every adapter; the listener hears nothing more. */
    public void a() {
        handler.removeCallbacksAndMessages(null);
        decided = true;
        for (Source source : sources) {
            source.adapter.release();
        }
        sources.clear();
        winner = null;
    }

    /** The mediation's win: the winner is told the price to settle. */
    public void sendWinNotification(int price) {
        if (winner != null) {
            winner.adapter.sendWinNotification(price);
        }
    }

    /** The mediation's loss: the winner of this round lost to another SDK. */
    public void sendLossNotification(int winPrice, int reason) {
        if (winner != null) {
            winner.adapter.sendLossNotification(winPrice, reason);
        }
    }

    private SplashAdapter newAdapter(String sdkCode) {
        if ("1".equals(sdkCode)) {
            return SplashAdapterFactory.newGdtAdapter();
        } else if ("2".equals(sdkCode)) {
            return SplashAdapterFactory.newCsjAdapter();
        } else if ("8".equals(sdkCode)) {
            return SplashAdapterFactory.newBaiduAdapter();
        } else if ("14".equals(sdkCode)) {
            return SplashAdapterFactory.newKsAdapter();
        } else if ("18".equals(sdkCode)) {
            return SplashAdapterFactory.newQyAdapter();
        } else if ("19".equals(sdkCode)) {
            return SplashAdapterFactory.newJdAdapter();
        } else if ("43".equals(sdkCode)) {
            return SplashAdapterFactory.newTanxAdapter();
        }
        AdLog.d(TAG, "no splash adapter for sdk " + sdkCode);
        return null;
    }

    /** The slot's config as the SDK cached it: the file holds the response, its "config" the encoded JSON. */
    private JSONObject readConfig() {
        try {
            File file = CacheUtils.getConfigFile(context, posId);
            if (file == null || !file.exists()) {
                return null;
            }
            return parseConfig(FileUtils.decode(FileUtils.readBytes(file.getAbsolutePath())));
        } catch (Exception e) {
            AdLog.e(TAG, "read config", e);
            return null;
        }
    }

    /** The config server's response: its "config" the encoded JSON, taken when its ret is 1. */
    private JSONObject parseConfig(String response) throws Exception {
        String config = ConfigCrypto.decrypt(new JSONObject(response).optString("config"));
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        JSONObject json = new JSONObject(config);
        return json.optInt("ret") == 1 ? json : null;
    }

    private AdConfig buildConfig(Source source) {
        AdConfig config = new AdConfig();
        config.setContext(context);
        config.setAppId(source.item.getPlatformAppId());
        config.setPosId(source.item.getPlatformPosId());
        config.setSourceId(String.valueOf(source.item.getSourceId()));
        config.setSourceName(source.item.getSourceName());
        config.setPriceType(source.item.getBidType());
        config.setBasePrice(source.item.getEcpm());
        config.setFixedPrice(source.item.getEcpm());
        config.setAdCount(1);
        config.setAdWidth(width);
        config.setAdHeight(height);
        config.setPersonalizedState(GaltedorSDK.getInstance().getPersonalizedState());
        config.setListener(source);
        return config;
    }

    /** Picks the best loaded price once every source has answered or the time is up. */
    private void decide() {
        if (decided) {
            return;
        }
        decided = true;
        handler.removeCallbacksAndMessages(null);
        Source best = null;
        for (Source source : sources) {
            if (source.loaded && (best == null || source.adapter.getPrice3() > best.adapter.getPrice3())) {
                best = source;
            }
        }
        for (Source source : new ArrayList<>(sources)) {
            if (source != best) {
                if (source.loaded && best != null) {
                    source.adapter.sendLossNotification(best.adapter.getPrice3(), 1);
                } else {
                    source.adapter.onBidFail();
                }
                source.adapter.release();
                sources.remove(source);
            }
        }
        if (best == null) {
            AdLog.d(TAG, "no ad for " + posId);
            listener.onNoAD();
            return;
        }
        winner = best;
        listener.onADLoaded(best.expires);
    }

    private void checkAllAnswered() {
        for (Source source : sources) {
            if (!source.answered) {
                return;
            }
        }
        // After the answering callback returns: an adapter (KS) keeps its ad, which its price reads, only after onADLoaded.
        handler.post(this::decide);
    }

    private void postError(int code) {
        handler.post(() -> listener.onADError(code));
    }

    /** One source of the round, listening to its adapter. */
    private class Source implements SplashAdCallback {
        final AdInfo item;
        final SplashAdapter adapter;
        boolean answered;
        boolean loaded;
        long expires;

        Source(AdInfo item, SplashAdapter adapter) {
            this.item = item;
            this.adapter = adapter;
        }

        @Override
        public void onADLoaded(long expires) {
            if (answered || decided) {
                return;
            }
            answered = true;
            loaded = true;
            this.expires = expires;
            checkAllAnswered();
        }

        @Override
        public void onADError(int errorCode) {
            AdLog.d(TAG, "sdk " + item.getSdkCode() + " error " + errorCode);
            if (winner == this) {
                listener.onADError(errorCode);
                return;
            }
            if (answered || decided) {
                return;
            }
            answered = true;
            checkAllAnswered();
        }

        @Override
        public void onADTick(long millis) {
            if (winner == this) {
                listener.onADTick(millis);
            }
        }

        @Override
        public void onBidResult(ReportParams reportParams, AdResult adResult) {
            if (winner == this) {
                adapter.onShow();
                listener.onADPresent();
            }
        }

        @Override
        public void onAdResult(AdResult adResult) {
            if (winner == this) {
                adapter.onClick2();
                listener.onADClicked();
            }
        }

        @Override
        public void onADDismissed() {
            onClose();
        }

        @Override
        public void onClose() {
            if (winner == this) {
                adapter.onClose2();
                listener.onADDismissed();
            }
        }

        @Override
        public void onAdDestroy() {
        }
    }

    /** The splash ad's listener. */
    public interface a_2 {
        void onADLoaded(long expireTimestamp);

        void onADPresent();

        void onADError(int code);

        void onADDismissed();

        void onNoAD();

        void onADTick(long millisUntilFinished);

        void onADClicked();
    }
}
