/*
 * Loads an interstitial ad for one placement. It fetches a placement config, starts one load task
 * per configured source, and picks a winner once every source finishes or a timer fires. loadAd
 * applies a cached config if there is one and always fetches a fresh config; the fresh one is
 * saved for later and applied now only when no cache was used. applyConfig rebuilds adList and
 * posts message 5, which runs switchToCoSdkAd on the main looper. Each task ends in markAdResult,
 * which calls checkTasksFinished, while message 6 runs onTimeout instead. Both paths set timedOut,
 * store the winner in currentAd and notify the listener, and showAd then displays it through the
 * shared dialog or the source's adapter.
 */
package ads.interstitial;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.bid.MhIBidding;
import com.galtedor.adsdk.comm.AdConfigFiller;
import com.galtedor.adsdk.comm.AdConfigParser;
import com.galtedor.adsdk.comm.AdEventReporter;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.AdManager;
import com.galtedor.adsdk.comm.AdParams;
import com.galtedor.adsdk.comm.AdParser;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.AdSessionManager;
import com.galtedor.adsdk.comm.CacheUtils;
import com.galtedor.adsdk.comm.ConfigCrypto;
import com.galtedor.adsdk.comm.CrashGuard;
import com.galtedor.adsdk.comm.DeviceInfoProvider;
import com.galtedor.adsdk.comm.ErrorLog;
import com.galtedor.adsdk.comm.FauManager;
import com.galtedor.adsdk.comm.FauReporter;
import com.galtedor.adsdk.comm.FileUtils;
import com.galtedor.adsdk.comm.HashUtil;
import com.galtedor.adsdk.comm.HttpClientHolder;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.comm.LoadTracker;
import com.galtedor.adsdk.comm.NetworkUtils;
import com.galtedor.adsdk.comm.RequestFactory;
import com.galtedor.adsdk.comm.ResourceUtils;
import com.galtedor.adsdk.comm.ResponseUtils;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.ConfigManager;
import com.galtedor.adsdk.comm.TouchTracker;
import com.galtedor.adsdk.comm.TrackingReporter;
import com.galtedor.adsdk.comm.ViewUtils;
import com.galtedor.adsdk.ext.BiddingAd;
import com.galtedor.adsdk.view.dialog.MhInterstitialDialog;

import ad.interstitial.InterstitialAdListener2;
import ad.interstitial.InterstitialAdapter;
import ad.interstitial.InterstitialAdapterFactory;

import ad.request.AdApi;
import ad.request.AdPlatformUtils;
import ad.request.ClippingTracker;

import adconfig.Bounds;

import app.preload.PerLoadManager;

import threadpool.ExecutorPool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The bidding interfaces are served by sendWinNotification, sendLossNotification and release, all
 * acting on currentAd. Most public fields are defaults that applyConfig or the setters overwrite.
 */
public class InterstitialAd3 implements MhIBidding, BiddingAd {

    public static final String TAG = GaltedorSDK.logPrefix + "interstitial";
    /**
     * Sent as the load type in both the placement config request and the per-source API request.
     */
    public final int loadType = 2;
    public Context context;
    public String appId, posId;
    public InterstitialAd2.AdListener2 listener;

    /**
     * Milliseconds before message 6 fires onTimeout. applyConfig replaces it with the config value
     * and falls back to 2000 when that value is zero or negative.
     */
    public int timeout = 2000;

    /**
     * Shared dialog for self-rendered ads (render type 0). Its listener forwards layout,
     * visibility and touch geometry to AdManager for whichever ad is current.
     */
    public MhInterstitialDialog dialog;
    /**
     * Holds one AdInfo per source in the latest applied config. applyConfig rebuilds it, and
     * checkTasksFinished and onTimeout both scan it.
     */
    public List<AdInfo> adList;
    /**
     * onTimeout sets this flag, and so does cancelTimeout, so once a winner is chosen it marks the
     * round as closed. After that checkTasksFinished returns false, renderAds aborts and late
     * co-sdk receives count as failures. startTimeout clears it for a new round.
     */
    public boolean timedOut = false;
    /**
     * Bound to the main looper, so listener callbacks, message 5 and message 6 run on the UI
     * thread whichever network or pool thread triggered them.
     */
    public Handler handler;

    /**
     * Winner of the last round. It is null until selection, and applyConfig keeps it across a
     * reload only if it has already been shown.
     */
    public AdInfo currentAd;
    /**
     * requestMode is passed into API requests. deeplinkFailedError and reportPriceFailed come from
     * config; deeplinkFailedError is used when filtering parsed API ads.
     */
    public int requestMode = 1, deeplinkFailedError = 0, reportPriceFailed = 0;

    /**
     * reqId comes from config. sessionId is regenerated on each successful config and stamped on
     * every AdInfo built from it.
     */
    public String reqId, sessionId;
    /**
     * The value -1 means the host has not called the matching setter; setCloseOnBack and
     * setExposeFlag store 1 or 0.
     */
    public int closeOnBack = -1, shakeState = -1, clickState = -1, exposeFlag = -1;
    public boolean preferDownload = false;
    public boolean muted = false;
    /**
     * The fields from here to traceReport are overwritten from the decrypted config whenever
     * applyConfig sees ret 1. applyAdConfig, buildAdRequest and the setters then feed them into ad
     * parameters.
     */
    public int interactionType = 0;
    public int shakeSpeed = 0;
    public int shakeTriggerTime = 0;
    public int flowerConfig = 0, flowerImageTriggerTime = 0, flowerVideoTriggerTime = 0,
            flowerImageDuration = 0, flowerVideoDuration = 0;
    public int downloadDialog = 0;
    public int autoPlayOnMobile = 0;
    public int radStatus = 0;
    public int ecpmType = 0;
    public int shakeSensorDisabled = 0;
    public int traceReport = 0;

    /**
     * Builds the main-looper handler and the dialog, then loads ConfigManager and starts the
     * session for this placement. No ad is requested until loadAd runs.
     */
    public InterstitialAd3(Context c, String appId, String posId) {
        // message 5 starts the co-sdk loading, message 6 is the request timeout
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 5:
                        switchToCoSdkAd();
                        break;
                    case 6:
                        onTimeout();
                        break;
                    default:
                        break;
                }
            }
        };

        adList = new ArrayList<>();
        currentAd = null;
        this.context = c;
        this.appId = appId;
        this.posId = posId;
        AdLog.debug(TAG, "posId=" + posId);
        if (dialog == null) {
            dialog = new MhInterstitialDialog(context);
            dialog.setListener(new MhInterstitialDialog.DialogListener() {
                @Override
                public void onViewLayout(View v, int left, int top, int right, int bottom, Point offsetPoint) {

                    // Each geometry callback records bounds against currentAd at the moment it
                    // fires, so the values follow whichever ad was last selected.
                    Bounds b = Bounds.createOffset(left, top, right, bottom, offsetPoint);
                    AdManager.setTouchBounds(currentAd, b);
                }

                @Override
                public void onViewVisibilityChanged(View changedView, boolean visible, float overlapWidth,
                                                    float overlapHeight, float overlapScrollX) {
                    Bounds b = new Bounds(overlapWidth, overlapHeight, overlapScrollX);
                    AdManager.setTouchBounds(currentAd, b);
                    // Visibility changes also go to TouchTracker, in addition to the bounds
                    // recorded for the current ad.
                    TouchTracker.trackTouch(context, currentAd, b);
                }

                @Override
                public void onAttachedToWindow() {
                }

                @Override
                public void onDetachedFromWindow() {
                    // Forwards the dialog leaving its window to AdManager for the current ad.
                    AdManager.onDetached(currentAd);
                }

                @Override
                public void onTouchUp(View v, int left, int top, int right, int bottom) {
                    AdManager.setTouchBounds(currentAd, new Bounds(left, top, right, bottom));
                }

                @Override
                public void onClose() {
                    // The dialog is dismissed here only for self-rendered ads. The listener's
                    // onAdClosed still fires in every case, even when dismiss throws.
                    try {
                        if (currentAd != null && currentAd.getRenderType() == 0 && dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception exx) {
                    }
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
        }
        ConfigManager.getInstance(context.getApplicationContext()).load();
        AdSessionManager.getInstance().start(appId, posId);
    }

    /**
     * Builds the request handed to a co-sdk adapter. It takes interaction and click/autoplay
     * parameters from the current host settings, the device id from HashUtil, per-source fields
     * via AdConfigFiller, the SDK-wide personalization state, the mute flag and the device
     * identifiers.
     */
    public final AdConfig buildAdRequest(AdInfo ad) {
        AdConfig p = new AdConfig();
        p.setContext(context);
        p.setInteractionConfig(AdParams.buildInteractionParams(context, shakeState, interactionType, preferDownload));
        p.setDeviceId(HashUtil.getDeviceId(context));
        AdConfigFiller.fillConfig(ad, p);
        p.setPersonalized(GaltedorSDK.getInstance().getPersonalizedState());
        p.setMuted(muted);
        p.setAutoPlayPolicy(
                AdParams.buildClickParams(context, clickState, autoPlayOnMobile, preferDownload));
        p.setDeviceIds(DeviceInfoProvider.getInstance(context).getImei(),
                DeviceInfoProvider.getInstance(context).getOaid(), DeviceInfoProvider.getInstance(context).getImei(),
                DeviceInfoProvider.getInstance(context).getAndroidId(),
                DeviceInfoProvider.getInstance(context).getMacAddress(),
                DeviceInfoProvider.getInstance(context).getIpAddress());
        return p;
    }

    /**
     * This setter, like the others below, stores the value for future ads and pushes it into
     * currentAd at once if an ad is already selected. Before selection, the stored value reaches
     * ads through applyAdConfig and buildAdRequest.
     */
    public void setShakeState(int state) {
        this.shakeState = state;
        if (currentAd != null) {
            AdParams.applyShakeParams(context, currentAd, shakeState, interactionType, shakeSpeed, shakeTriggerTime, 1, preferDownload);
        }
    }

    public void setPreferDownload(boolean preferDownload) {
        this.preferDownload = preferDownload;
    }

    /**
     * Runs after every source result and counts entries with load status 1. For example, with
     * three sources at statuses 1, 1, 0 it counts 2 and returns false; the third result makes it 3
     * of 3, which cancels the timer, picks the best ad by ecpmType, and reports fill success or
     * error 102006. It is synchronized with onTimeout, and it returns true only when a winner was
     * cached.
     */
    public final synchronized boolean checkTasksFinished() {
        if (timedOut) {
            AdLog.debug(TAG, "time out abort result");
            return false;
        }
        int finishCount = 0;
        try {
            for (int i = 0; i < adList.size(); i++) {
                AdInfo task = adList.get(i);
                // Null entries are never counted, so a null entry keeps the count below the list
                // size until the timer fires.
                if (task != null) {
                    if (task.getLoadStatus() == 1) {
                        finishCount++;
                    }
                }
            }
            AdLog.debug(TAG, "finish task==" + finishCount + "  size=" + adList.size());
            if (finishCount == adList.size()) {
                // Cancelling first also sets timedOut, so any later call here or in onTimeout
                // returns early and no second winner is announced.
                cancelTimeout();
                AdLog.debug(TAG, "all task finish");
                AdInfo bestAd = ViewUtils.selectBestAd(adList, ecpmType);
                AdManager.markSelected(adList, bestAd);
                if (bestAd != null) {
                    currentAd = bestAd;
                    AdManager.cacheAd(bestAd);
                    AdLog.debug(TAG, "all task dest con onADCached");
                    notifyAdReceived();
                    AdReporter.reportFillSuccess(context, traceReport, this.posId, 3,
                            AdPlatformUtils.getPlatformCode(bestAd), reqId, this.sessionId);
                    return true;
                } else {
                    AdLog.debug(TAG, "all task no ad");
                    reportError(102006);
                    AdReporter.reportFillFailed(context, traceReport, this.posId, 3, reqId, this.sessionId);
                }
            }
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * Runs from message 6 when the sources have not all reported within the timeout. It selects
     * from adList as it stands, with the same selector and ecpmType as checkTasksFinished, so
     * partial results can still produce a winner. When none is found, or selection throws, it
     * reports 100173.
     */
    public final synchronized void onTimeout() {
        if (timedOut) {
            return;
        }
        // Set before selecting, so any result that reaches checkTasksFinished afterwards sees the
        // round as closed.
        timedOut = true;
        try {
            AdLog.debug(TAG, "dest time out  =" + adList.size());
            AdInfo bestAd = ViewUtils.selectBestAd(adList, ecpmType);
            AdManager.markSelected(adList, bestAd);

            if (bestAd != null) {
                currentAd = bestAd;
                AdManager.cacheAd(bestAd);

                AdLog.debug(TAG, "dest time out dest con onADCached ");
                notifyAdReceived();
                AdReporter.reportFillSuccess(context, traceReport, this.posId, 3,
                        AdPlatformUtils.getPlatformCode(bestAd), reqId, this.sessionId);
            } else {
                AdLog.debug(TAG, "dest time out no ad");
                reportError(100173);
                AdReporter.reportFillFailed(context, traceReport, this.posId, 3, reqId, this.sessionId);
            }
        } catch (Exception ex) {
            AdLog.error(TAG, "dest time out no ad error");
            reportError(100173);
        }
    }

    public void setClickState(int clickState) {
        this.clickState = clickState;
        if (currentAd != null) {
            AdParams.applyClickParams(context, currentAd, clickState, autoPlayOnMobile, preferDownload);
        }
    }

    /**
     * Stored as 1 or 0, and left at -1 until this is called.
     */
    public void setExposeFlag(boolean expose) {
        this.exposeFlag = expose ? 1 : 0;
        if (currentAd != null) {
            AdParams.applyFlowerParams(context, currentAd, exposeFlag, flowerConfig, flowerImageDuration, flowerVideoDuration,
                    flowerImageTriggerTime, flowerVideoTriggerTime, preferDownload);
        }
    }

    /**
     * An ad is unavailable when it is null or already shown (show state 1); otherwise AdManager
     * decides whether it is ready.
     */
    public final boolean isAdAvailable(AdInfo ad) {
        if (ad == null) {
            return false;
        }
        if (ad.getShowState() == 1) {
            return false;
        }
        return AdManager.isAdReady(ad);
    }

    /**
     * Releases every source's resources and empties adList. For a self-rendered current ad it then
     * dismisses the dialog and drops it, leaving dialog null, which both the dialog's onClose and
     * dismissDialog check for.
     */
    public void destroy() {
        releaseAds(adList);
        try {
            adList.clear();
        } catch (Exception exx) {
        }
        try {
            if (currentAd == null) {
                return;
            }
            if (currentAd.getRenderType() == 0) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } else {
                if (currentAd.getSdkCode().equals("1")) {
                } else if (currentAd.getSdkCode().equals("8")) {
                } else if (currentAd.getSdkCode().equals("2")) {
                }
            }
        } catch (Exception ex) {
        }
    }


    public boolean isCurrentAdAvailable() {
        return isAdAvailable(currentAd);
    }

    /**
     * The price comes from AdPlatformUtils using the config's radStatus; -1 signals that nothing
     * has been selected.
     */
    public int getAdPrice() {
        if (currentAd != null) {
            return AdPlatformUtils.calculatePrice(currentAd, radStatus);
        }
        return -1;
    }


    /**
     * This getter and the two after it resolve resources from the current ad's template key. They
     * fall back to defaults when no ad is selected or the lookup throws.
     */
    @DrawableRes
    public int getIconRes() {
        try {
            if (currentAd != null) {
                return ResourceUtils.getIconRes(currentAd.getTemplateKey());
            }
        } catch (Exception e) {
        }
        return ResourceUtils.getDefaultIconRes();
    }

    @DrawableRes
    public int getBannerRes() {
        try {
            if (currentAd != null) {
                return ResourceUtils.getBannerRes(currentAd.getTemplateKey());
            }
        } catch (Exception e) {
        }
        return ResourceUtils.getDefaultBannerRes();
    }

    public String getActionText() {
        try {
            if (currentAd != null) {
                return ResourceUtils.getActionText(currentAd.getTemplateKey());
            }
        } catch (Exception e) {
        }
        return ResourceUtils.getDefaultActionText();
    }

    public void setListener(InterstitialAd2.AdListener2 l) {
        listener = l;
    }

    /**
     * Copies every stored host and config setting into one ad's data. requestApiAd calls it on
     * each new InterstitialAdData before AdParser fills the item.
     */
    public void applyAdConfig(BaseAdData data) {
        if (data != null) {
            AdParams.applyClickParams(context, data, clickState, autoPlayOnMobile, preferDownload);
            AdParams.applyFlowerParams(context, data, exposeFlag, flowerConfig,
                    flowerImageDuration, flowerVideoDuration, flowerImageTriggerTime, flowerVideoTriggerTime, preferDownload);
            AdParams.applyShakeParams(context, data, shakeState, interactionType, shakeSpeed, shakeTriggerTime, 0, preferDownload);
            AdParams.applyDownloadParams(context, data, closeOnBack, downloadDialog, preferDownload);
        }
    }

    /**
     * Returns AdManager's priority for currentAd, or 0 when that call throws.
     */
    public int getEcpmLevel() {
        try {
            return AdManager.getAdPriority(currentAd);
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * Posted to the main looper because checkTasksFinished and onTimeout call it from network,
     * pool or main threads.
     */
    public final void notifyAdReceived() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADReceive();
                }
            }
        });
    }

    /**
     * Reads the placement's saved config from the external cache and applies it without error
     * callbacks. It returns false when the cache directory, the file or its content is missing,
     * when the file is expired, or when applyConfig rejects it; loadAd then applies the network
     * response instead.
     */
    public final boolean loadLocalCache() {
        String content;
        AdLog.debug(TAG, "handleLocalHttpResponse");
        try {
            if (context == null || context.getExternalCacheDir() == null) {
                AdLog.debug(TAG, "not exist  ExternalCache");
                return false;
            }
            File fileName = CacheUtils.getConfigFile(context, this.posId);

            if (fileName == null) {
                AdLog.debug(TAG, "save filePath=null");
                return false;
            }
            String filePath = fileName.getAbsolutePath();
            if (!FileUtils.exists(filePath)) {
                AdLog.debug(TAG, "not exist  file");
                return false;
            }
            if (FileUtils.isExpired(fileName)) {
                AdLog.warn(TAG, "filePath is Expire");
                return false;
            }
            byte[] bt = FileUtils.readBytes(filePath);
            content = FileUtils.decode(bt);
            if (TextUtils.isEmpty(content)) {
                AdLog.debug(TAG, "content is null");
                return false;
            }
            AdLog.debug(TAG, "use last cfg");
            // Passing local=true selects the local-config report, and showError=false keeps cache
            // problems silent because the network config still follows.
            return applyConfig(content, false, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Arms message 6 for a fresh round and clears timedOut so results from this round are
     * accepted. For example, timeout 2000 schedules onTimeout two seconds out. When timeout is not
     * positive, no timer is set and only an offline check may report 100503.
     */
    public final void startTimeout() {
        if (timeout > 0) {
            timedOut = false;
            AdLog.debug(TAG, "addRequestTimeOut =" + timeout);
            handler.sendEmptyMessageDelayed(6, timeout);
        } else {
            if (!NetworkUtils.isOnline(context)) {
                reportError(100503);
            }
        }
    }

    /**
     * Posts onADError to the main looper. The listener is checked again inside because it may be
     * replaced or cleared before the post runs.
     */
    public final void reportError(final int errorCode) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onADError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Loads a self-rendered source over HTTP. Its failure paths (missing device ids, a failed
     * call, a non-200 status, a parse error, no kept items, a thrown exception) end in
     * markAdResult(ad, 1, 0), so checkTasksFinished still counts the source.
     */
    public final void requestApiAd(final AdInfo ad) {
        try {
            if (!DeviceInfoProvider.getInstance(context).hasDeviceIds(context)) {
                AdLog.warn(TAG, "no oaid or imei");
                markAdResult(ad, 1, 0);
                return;
            }

            final String sdkType = ad.getAdId();
            final String sdkPosId = ad.getPlacementId();

            AdLog.debug(TAG, "getApiAd");
            String sdkUrl = AdApi.getInstance().getApiUrl();
            String sdkParam = AdApi.getInstance().buildPlatformRequest(context, this.appId, this.posId, sdkType, sdkPosId, this.loadType, this.requestMode);

            Request request = RequestFactory.create(context, sdkUrl, sdkParam);
            Call call = HttpClientHolder.getClient().newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AdLog.error(TAG, "onFailure, e:", e);
                    markAdResult(ad, 1, 0);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        AdLog.debug(TAG, "code: " + response.code());
                        if (response.code() != 200) {
                            markAdResult(ad, 1, 0);
                            return;
                        }
                        try {
                            String responseInfo = response.body().string();
                            final JSONObject configJson = new JSONObject(responseInfo);

                            // A ret of 0 in this response means ads are present; any other value
                            // falls through to marking the source failed.
                            int ret = configJson.optInt("ret");
                            AdLog.debug(TAG, "ret:" + ret + "  msg=" + configJson.optString("msg"));
                            AdLog.debug(TAG, "response=" + responseInfo);
                            if (ret == 0) {
                                if (configJson.optJSONObject("data") != null) {
                                    // Items come from data, then the key equal to posId, then
                                    // list. If either inner object is missing the chained calls
                                    // throw, the inner catch logs it, and the source is marked
                                    // failed.
                                    JSONArray configObj = configJson.optJSONObject("data").optJSONObject(posId).optJSONArray("list");
                                    List<InterstitialAdData> list = new ArrayList<>();
                                    boolean haveVideo = false;
                                    for (int i = 0; i < configObj.length(); i++) {
                                        InterstitialAdData data = new InterstitialAdData(context);
                                        JSONObject adMsg = configObj.getJSONObject(i);
                                        // Host settings go in before parsing, so AdParser writes
                                        // its values after them.
                                        applyAdConfig(data);
                                        AdParser.parseItem(context, ad, data, adMsg, configJson);
                                        data.isFullScreenInterstitial = adMsg.optBoolean("is_full_screen_interstitial");
                                        JSONArray arrays = adMsg.optJSONArray("imgs");
                                        if (arrays != null && arrays.length() > 0) {
                                            String rawStartImg = arrays.optJSONObject(0).optString("url");
                                            data.imageUrl = rawStartImg;
                                        }
                                        data.setSourceType(0);
                                        JSONObject videoInfo = adMsg.optJSONObject("video");
                                        if (videoInfo != null) {
                                            // Only the first item carrying video is parsed; later
                                            // video items are skipped entirely, while every item
                                            // without video is considered. For example, items
                                            // [image, video, video] yield at most the image and
                                            // the first video.
                                            if (!haveVideo) {
                                                AdParser.parseVideo(context, data, videoInfo, muted);
                                                haveVideo = true;
                                            } else {
                                                continue;
                                            }
                                        }
                                        AdParser.parseExtra(context, data, ad, 3, radStatus);
                                        // AdParser decides per item whether it is kept, using
                                        // deeplinkFailedError and the source.
                                        if (AdParser.shouldKeep(context, deeplinkFailedError, data, ad)) {
                                            list.add(data);
                                        }
                                    }
                                    // Only the first kept item is rendered by renderAds; the rest
                                    // of the list is not used.
                                    if (list.size() > 0) {
                                        renderAds(ad, list);
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AdLog.debug(TAG, "JSONException");
                        }
                        markAdResult(ad, 1, 0);
                    } catch (Exception ex) {
                    } finally {
                        // Closing in finally releases the response whether parsing succeeded or
                        // not.
                        ResponseUtils.closeQuietly(response);
                    }
                }
            });
        } catch (Exception ex) {
            markAdResult(ad, 1, 0);
        }
    }

    /**
     * Removes the pending message 6 and sets timedOut, which both stops onTimeout and closes the
     * round to late results.
     */
    public final void cancelTimeout() {
        AdLog.debug(TAG, "removeTimeOut");
        timedOut = true;
        handler.removeMessages(6);

    }

    /**
     * Status 1 marks a source finished, and success 1 or 0 records whether it filled. Each call
     * re-checks completion, so the last source to finish triggers selection.
     */
    public final void markAdResult(AdInfo ad, int status, int success) {
        if (ad != null) {
            ad.setLoadStatus(status);
            ad.setLoadResult(success);
        }
        checkTasksFinished();
    }

    /**
     * Hands one source to a co-sdk adapter, with a per-source callback from createCallback. If
     * FauManager flags the platform name, placement and ecpm, the callback's onADError(102006)
     * marks the source failed without loading. Any throwable also marks it failed.
     */
    public final void loadCoAd(final AdInfo ad, final InterstitialAdapter coAdapter) {
        AdLog.debug(TAG, "getCoInterstitialAd");
        try {
            InterstitialAdListener2 listener = createCallback(ad);
            AdConfig params = buildAdRequest(ad);

            // Stored on the AdInfo so showCurrentAd can later call show on this adapter.
            ad.setAdapter(coAdapter);

            String name = AdPlatformUtils.getPlatformNameOf(ad);
            if (FauManager.isFauFailed(appId, name, ad.getPlacementId(), ad.getEcpm())) {
                AdLog.warn(TAG, name + " fau failed");
                listener.onADError(102006);
                return;
            }
            coAdapter.loadAd(params, listener);

        } catch (Throwable t) {
            markAdResult(ad, 1, 0);
        }
    }

    /**
     * Unlike reportError, these errors call the listener directly on the caller's thread. A
     * missing or unavailable ad yields 100165. Setting show state 1 before showing means a
     * repeated call fails isAdAvailable and also gets 100165.
     */
    public void showAd() {
        if (currentAd == null) {
            if (listener != null) {
                listener.onADError(100165);
            }
            return;
        }
        try {
            if (!isAdAvailable(currentAd)) {
                if (listener != null) {
                    listener.onADError(100165);
                }
                return;
            }
            if (currentAd.getShowState() == 1) {
                if (listener != null) {
                    listener.onADError(100160);
                }
                return;
            }
            if (currentAd != null) {
                currentAd.setShowState(1);
            }
            showCurrentAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps the first kept item in an InterstitialAdHandler bound to the source and the shared
     * dialog, then reports receipt and marks the source filled. If the round has already closed,
     * it returns without touching the source.
     */
    public final void renderAds(final AdInfo adM, List<InterstitialAdData> list) {
        try {
            if (timedOut) {
                AdLog.debug(TAG, "time out api abort");
                return;
            }
            InterstitialAdData adData = list.get(0);
            // Exposure and click events from the self-rendered view go to the listener first, then
            // to the source's clipping tracker if it has one.
            adM.bindRenderer(new InterstitialAdHandler(context, traceReport, posId, adM, adData, dialog, new InterstitialAdHandler.InteractionListener2() {
                @Override
                public void onADExposed() {
                    if (listener != null) {
                        listener.onADExposed();
                    }
                    if (adM != null) {
                        ClippingTracker clipTrack = adM.getClippingTracker();
                        if (clipTrack != null) {
                            clipTrack.clipOnExposure(context);
                        }
                    }
                }

                @Override
                public void onADClicked() {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                    if (adM != null) {
                        ClippingTracker clipTrack = adM.getClippingTracker();
                        if (clipTrack != null) {
                            clipTrack.clipOnClick(context);
                        }
                    }
                }
            }));
            // The reported price comes from AdManager for this source and this item, together with
            // the item's session id.
            AdReporter.reportCoAdReceived(context, traceReport, posId, 3, 0, adM.getSequence(),
                    adM.getSourceName(), adData.sessionId, 1, adM.getBidType(), AdManager.getPriceOf(adM, adData));
            markAdResult(adM, 1, 1);

        } catch (Exception exx) {
        }
    }

    /**
     * Self-rendered ads are shown on the main looper through the handler AdManager returns for
     * currentAd. Other ads need the external adapter library and call show on the adapter that
     * loadCoAd stored. AdManager then records the show even when no adapter was stored.
     */
    public final void showCurrentAd() {
        try {
            if (this.currentAd.getRenderType() == 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InterstitialAdHandler view = AdManager.createHandler(currentAd);
                            if (view != null) view.show();
                        } catch (Exception ex) {
                        }
                    }
                });
            } else {
                if (HashUtil.isExtAarAvailable()) {
                    InterstitialAdapter adapter = currentAd.getAdapter();
                    if (adapter != null) {
                        AdLog.warn(TAG, "ext sdk show");
                        adapter.show();
                    }
                    AdManager.recordShow(currentAd);
                } else {
                    AdLog.warn(TAG, "no ext aar show  Exception");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the response as JSON first, so non-JSON content throws and nothing is written. The
     * parent directory is created if needed, and the encoded text goes to the same file that
     * loadLocalCache reads.
     */
    public final void saveConfig(String responseInfo) {
        try {
            if (context == null || context.getExternalCacheDir() == null) {
                return;
            }
            AdLog.info(TAG, "get new cfg=" + responseInfo);
            final JSONObject configJson = new JSONObject(responseInfo);
            File fileName = CacheUtils.getConfigFile(context, posId);
            if (fileName != null) {
                File cacheDir = fileName.getParentFile();
                if (cacheDir != null) {
                    cacheDir.mkdirs();
                }
                boolean result = FileUtils.writeFile(fileName.getAbsolutePath(), FileUtils.encode(configJson.toString()));
                AdLog.debug(TAG, "save cfg result=" + result);
            } else {
                AdLog.warn(TAG, "save cfg dir fail");
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs via message 5 after a config is applied, and an empty adList reports 100172 directly.
     * Otherwise the timer is armed before any task starts, so every task sees timedOut cleared.
     */
    public final void switchToCoSdkAd() {
        AdLog.debug(TAG, "switchToCoSdkAd");
        try {
            if (adList.size() <= 0) {
                AdLog.debug(TAG, "switchToCoSdkAd return");
                if (listener != null) {
                    listener.onADError(100172);
                }
                return;
            }
            startTimeout();
            for (int i = 0; i < adList.size(); i++) {
                AdInfo adM = adList.get(i);
                AdLoadTask task = new AdLoadTask(adM);
                // Sources with a non-zero render type and sdk code "18" load on the main looper;
                // all others run on the shared executor.
                if (adM.getRenderType() != 0 && adM.getSdkCode().equals("18")) {
                    handler.post(task);
                } else {
                    ExecutorPool.getExecutor().execute(task);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Releases each AdInfo through AdManager. A throw from one stops the loop for the rest, and
     * the throw is swallowed.
     */
    public final void releaseAds(List<AdInfo> list) {
        try {
            if (list != null && list.size() > 0) {
                for (AdInfo item : list) {
                    AdManager.releaseAd(item);
                }
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void release() {
    }

    /**
     * Win and loss notifications apply to currentAd, so they concern the last selected ad, and
     * errors from AdManager are ignored.
     */
    @Override
    public void sendWinNotification(int price) {
        try {
            AdManager.sendWin(context, currentAd, price);
        } catch (Exception exx) {
        }
    }

    @Override
    public void sendLossNotification(int price, int level) {
        try {
            AdManager.sendLoss(context, currentAd, price, level);
        } catch (Exception exx) {
        }
    }

    /**
     * Reads a response whose "config" field is decrypted into the real config JSON. A ret of 1
     * means usable: settings are copied into fields, adList is rebuilt and message 5 is posted.
     * Any other ret becomes the reported error code, an empty decryption result gives 102006 and a
     * parse failure 100175, each reported only when showError is set. Returns true only when
     * sources were queued.
     */
    public final boolean applyConfig(String content, boolean showError, boolean local) {
        int errorCode = 0;
        try {
            JSONObject errJsonObj = new JSONObject(content);
            String configAs = errJsonObj.optString("config");
            AdLog.info(TAG, "configAs=" + configAs);
            String config = null;

            if (!TextUtils.isEmpty(configAs)) {
                config = ConfigCrypto.decrypt(configAs);
                AdLog.info(TAG, "config=" + config);
            }
            if (!TextUtils.isEmpty(config)) {
                JSONObject configObj = new JSONObject(config);
                int ret = configObj.optInt("ret");
                AdLog.debug(TAG, "ret:" + ret + "  msg=" + configObj.optString("msg"));

                AdLog.info(TAG, "config=" + config);

                // The tracker is parsed once, then attached to each AdInfo built below and passed
                // to the config report.
                ClippingTracker tracker = AdConfigParser.parseTracker(configObj);

                if (ret == 1) {

                    interactionType = configObj.optInt("interaction_type");
                    shakeSpeed = configObj.optInt("yao_speed");
                    shakeTriggerTime = configObj.optInt("yao_trigger_time");
                    AdLog.debug("yao", "interaction_type=" + interactionType + " yao_speed=" + shakeSpeed + " yao_trigger_time=" + shakeTriggerTime);

                    flowerConfig = configObj.optInt("is_flower_config");
                    flowerImageTriggerTime = configObj.optInt("flower_image_trigger_time");
                    flowerVideoTriggerTime = configObj.optInt("flower_video_trigger_time");

                    flowerImageDuration = configObj.optInt("flower_image_duration_time");
                    flowerVideoDuration = configObj.optInt("flower_video_duration_time");
                    downloadDialog = configObj.optInt("is_download_dialog");
                    autoPlayOnMobile = configObj.optInt("is_auto_play_mobile_network");
                    reqId = configObj.optString("reqid");
                    // A new session id is made for each applied config, and each AdInfo below
                    // receives it.
                    sessionId = IdGenerator.generateId();
                    radStatus = configObj.optInt("radst");
                    shakeSensorDisabled = configObj.optInt("yao_disable_sensor");
                    ecpmType = configObj.optInt("ecpm_type");
                    traceReport = configObj.optInt("trace_report");
                    timeout = configObj.optInt("timeout");
                    AdLog.debug(TAG, "mTimeOut=" + timeout);

                    // Example: a config without "timeout" gives 0 from optInt, so the wait becomes
                    // 2000 ms; a value of 3500 is used as is.
                    if (timeout <= 0) {
                        timeout = 2000;
                    }
                    deeplinkFailedError = configObj.optInt("is_deeplinkfailed_error");
                    reportPriceFailed = configObj.optInt("is_report_price_failed");
                    final JSONArray dataArray = configObj.optJSONArray("data");
                    // An empty source list reports 100170 (only when showError is set) and returns
                    // false, so on the cache path the network response is applied instead.
                    if (dataArray == null || dataArray.length() <= 0) {
                        if (showError) {
                            reportError(100170);
                        }
                        AdConfigParser.reportConfig(context, appId, configObj, tracker);
                        return false;
                    } else {
                        List<AdInfo> adsToRelease = new ArrayList<>(adList);
                        releaseAds(adsToRelease);
                        // An unshown winner of the last round is released with it; a shown one
                        // stays for the open dialog's close.
                        if (currentAd != null && currentAd.getShowState() != 1) {
                            currentAd = null;
                        }
                        adList.clear();
                        // Each entry shares this round's session, position and app ids before
                        // AdConfigParser fills in the source details and tracker.
                        for (int i = 0; i < dataArray.length(); i++) {
                            AdInfo c2sM = new AdInfo(context);
                            c2sM.setSessionId(this.sessionId);
                            c2sM.setPosId(this.posId);
                            c2sM.setAppId(this.appId);
                            AdConfigParser.fillItem(c2sM, configObj, dataArray.optJSONObject(i), tracker);
                            adList.add(c2sM);
                        }
                        AdLog.debug(TAG, "base sdk size=" + adList.size());

                        // Posted as a message rather than called directly, so loading starts on
                        // the main looper after this method returns.
                        handler.sendEmptyMessage(5);

                        // The local or remote config report is chosen by where the content came
                        // from, the cache or the network.
                        if (local) {
                            AdReporter.reportLocalConfig(context, traceReport, this.posId, 3, reqId, this.sessionId);
                        } else {
                            AdReporter.reportRemoteConfig(context, traceReport, this.posId, 3, reqId, this.sessionId);
                        }
                    }
                    AdConfigParser.reportConfig(context, appId, configObj, tracker);
                    return true;
                } else {
                    // A ret other than 1 is passed to the listener as the error code itself.
                    errorCode = ret;
                    AdConfigParser.reportConfig(context, appId, configObj, tracker);
                }
            } else {
                AdLog.warn(TAG, TextUtils.isEmpty(configAs) ? "config as content null" : "config is null");
                errorCode = 102006;
            }
        } catch (Exception ex) {
            AdLog.debug(TAG, "JSONException");
            if (showError) {
                reportError(100175);
            }
            return false;
        }
        AdLog.debug(TAG, "content error  ret=" + errorCode);
        if (showError) {
            reportError(errorCode);
        }
        return false;
    }

    /**
     * Builds the adapter callback for one source and captures it as adM, so results and reports go
     * to the right AdInfo. Listener notifications are posted to the main looper, while the
     * reporting around them runs on whatever thread the adapter calls from.
     */
    public final InterstitialAdListener2 createCallback(final AdInfo adM) {
        return new InterstitialAdListener2() {
            private void notifyClicked() {
                if (listener != null) {
                    listener.onADClicked();
                }
            }

            @Override
            public void onAdClicked(AdResult result) {
                try {
                    handler.post(() -> notifyClicked());
                    if (adM != null) {
                        TrackingReporter.reportAdClick(context, adM, Bounds.createZero(), adM.getAdId(), adM.getPlacementId());
                        if (result != null) {
                            // The bid click report is used when the first tracking info has click
                            // URLs; the plain report is used otherwise.
                            if (adM.getTrackingInfo(0) != null && adM.getTrackingInfo(0).clickUrls != null && adM.getTrackingInfo(0).clickUrls.size() > 0) {
                                AdReporter.reportClickBid(context, traceReport, result.resultCode, result.resultType, result.resultStatus, result.resultPrice, sessionId, result.resultExtra);
                            } else {
                                AdReporter.reportClick(context, traceReport, result.resultCode, result.resultType, result.resultStatus, result.resultPrice, sessionId, result.resultExtra);
                            }
                        }
                        ClippingTracker clipTrack = adM.getClippingTracker();
                        if (clipTrack != null) {
                            clipTrack.clipOnClick(context);
                        }
                        // markClicked runs before getClickCount is read for the fau report below.
                        adM.markClicked();

                        boolean fau = adM.isClickFau();
                        AdLog.debug(TAG, "Click fau=" + fau);
                        // When the ad flags the click as fau, FauManager records it only if the
                        // local flag is 1; the fau report is sent either way.
                        if (fau) {
                            boolean add = adM.getClickFauLocal() == 1;
                            AdLog.warn(TAG, "Click fau add local=" + add);
                            if (add) {
                                FauManager.recordClickFau(appId, AdPlatformUtils.getPlatformNameOf(adM), adM.getPlacementId(), adM.getEcpm());
                            }

                            FauReporter.reportClickFau(context, appId, posId, adM.getAdId(), adM.getPlacementId(), adM.getSdkCode(), adM.getClickCount());
                        }
                    } else {
                        if (result != null) {
                            AdReporter.reportClick(context, traceReport, result.resultCode, result.resultType, result.resultStatus, result.resultPrice, sessionId, result.resultExtra);
                        }
                        ErrorLog.logError("interstitial ad onADClicked Exception");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            private void notifyExposed() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }

            @Override
            public void onAdExposed(ReportParams params, AdResult result) {
                try {
                    handler.post(() -> notifyExposed());
                    if (adM != null) {
                        TrackingReporter.reportAdExpose(context, adM.getTrackingInfo(0), adM.getAdId(), adM.getPlacementId(), params);
                        if (result != null) {
                            if (adM.getTrackingInfo(0) != null) {
                                // The bid expose report is used whenever tracking info 0 exists,
                                // and it carries the exposure params.
                                AdReporter.reportExposeBid(context, traceReport, result.resultCode, result.resultType, result.resultStatus, result.resultPrice, sessionId, result.resultExtra, params);
                            } else {
                                AdReporter.reportExpose(context, traceReport, result.resultCode, result.resultType, result.resultStatus, result.resultPrice, sessionId, result.resultExtra);
                            }
                        }
                        ClippingTracker clipTrack = adM.getClippingTracker();
                        if (clipTrack != null) {
                            clipTrack.clipOnExposure(context);
                        }
                        boolean fau = adM.isExposeFau();
                        AdLog.debug(TAG, "Expose fau=" + fau);
                        if (fau) {
                            boolean add = adM.getExposeFauLocal() == 1;
                            AdLog.warn(TAG, "Expose fau add local=" + add);
                            if (add) {
                                FauManager.recordExposeFau(appId, AdPlatformUtils.getPlatformNameOf(adM), adM.getPlacementId(), adM.getEcpm());
                            }
                            // The count passed is getExposeCount() plus one, read before
                            // markExposed runs.
                            FauReporter.reportExposeFau(context, appId, posId, adM.getAdId(), adM.getPlacementId(), adM.getSdkCode(), adM.getExposeCount() + 1);
                        }
                        adM.markExposed();
                    } else {
                        ErrorLog.logError("interstitial ad onADExposure Exception");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onADError(int error) {
                // Error 100166 is ignored here, so it does not mark the source finished. Other
                // errors report a failure and mark the source failed.
                if (error != 100166 && adM != null) {
                    AdEventReporter.reportFail(context, adM.getSequence(), appId, posId, 2, 1, adM.getAdId(), adM.getPlacementId(), -1);
                    markAdResult(adM, 1, 0);
                }
            }

            @Override
            public void onADReceive() {
                // After the round has closed, a fill still counts as a failure reported with
                // 100173, so late sources do not replace the winner.
                if (timedOut) {
                    try {
                        if (adM != null) {
                            AdEventReporter.reportFail(context, adM.getSequence(), appId, posId, 2, 1, adM.getAdId(), adM.getPlacementId(), 100173);
                        }
                        markAdResult(adM, 1, 0);
                    } catch (Exception exx) {
                    }
                } else {
                    try {
                        if (adM != null) {
                            AdEventReporter.reportSuccess(context, adM.getSequence(), appId, posId, 2, 1, adM.getAdId(), adM.getPlacementId(), 1);
                        } else {
                            ErrorLog.logError("interstitial ad onADReceive Exception");
                        }
                    } catch (Exception exx) {
                    }
                    // A fill within the round is reported as success and marks the source filled,
                    // which may complete the round.
                    markAdResult(adM, 1, 1);
                }
            }

            @Override
            public void onAdClosed() {
                // Close notifies the host on the main looper, then dismisses the dialog only for a
                // self-rendered current ad.
                handler.post(() -> notifyClosed());
                dismissDialog();
            }
            private void notifyClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        };
    }

    /**
     * Does nothing without a current ad, or for an ad rendered by its own SDK.
     */
    public void dismissDialog() {
        try {
            if (currentAd == null) {
                return;
            }
            if (currentAd.getRenderType() != 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Guards run in order, each reporting an error and stopping: null context 102006, crash window
     * 100178 with the cache cleared, SDK not started 100161, fau active for the app 102006,
     * offline 100503. A valid cached config then starts loading at once, and the fresh request
     * only refreshes the saved file; without a cache, the response is applied with errors shown.
     */
    public void loadAd(int n) {
        LoadTracker.startLoad(posId);
        AdLog.debug(TAG, "load ad PosId=" + posId);
        if (context == null) {
            reportError(102006);
            AdLog.warn(TAG, "context is null");
            return;
        }

        if (CrashGuard.isInCrashTime(context)) {
            AdLog.warn(TAG, "in crash time");
            reportError(100178);
            CacheUtils.clearCache(context);
            return;
        }

        if (!GaltedorSDK.getInstance().isStarted()) {
            AdLog.warn(TAG, "sdk not init finish");
            reportError(100161);
            return;
        }
        if (FauManager.isFauActive(appId)) {
            AdLog.warn(TAG, "sdk in fau=" + appId);
            reportError(102006);
            return;
        }

        PerLoadManager.getInstance().preLoad(context);
        if (!NetworkUtils.isOnline(context)) {
            AdLog.warn(TAG, "network is not online");
            reportError(100503);
            return;
        }
        boolean success = false;
        try {
            success = loadLocalCache();
            // fromCache decides whether network failures are reported. With a cache applied,
            // 100174 is suppressed because the round already started from it.
            final boolean fromCache = success;
            final String sdkUrl = AdApi.getInstance().getSdkUrl();
            String req = AdApi.getInstance().buildAdRequest(context, appId, posId, this.loadType, 1);
            okhttp3.Request request = RequestFactory.create(context, sdkUrl, req);
            Call call = HttpClientHolder.getClient().newCall(request);
            LoadTracker.getInstance().markLoading(posId);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AdLog.debug(TAG, "onFailure, e:" + e.toString());
                    if (!fromCache) {
                        reportError(100174);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        AdLog.debug(TAG, "code: " + response.code());
                        if (response.code() != 200) {
                            if (!fromCache) {
                                reportError(100174);
                            }
                            return;
                        }
                        String content = null;
                        try {
                            content = response.body().string();
                            // Saved even when the cache was used, so the next load reads the newer
                            // config.
                            saveConfig(content);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (!fromCache) {
                            applyConfig(content, true, false);
                        }
                    } catch (Exception ex) {
                    } finally {
                        ResponseUtils.closeQuietly(response);
                    }
                }
            });
        } catch (Exception ex) {
            // Only a failure before any cached config was applied reports 100174.
            if (!success) {
                reportError(100174);
            }
        }
        LoadTracker.endLoad(posId);
    }

    /**
     * The parameter is stored in closeOnBack as 1 or 0 and applied to the current ad together with
     * the download settings.
     */
    public void setCloseOnBack(boolean resumeOnBack) {
        this.closeOnBack = resumeOnBack ? 1 : 0;
        if (currentAd != null) {
            AdParams.applyDownloadParams(context, currentAd, closeOnBack, downloadDialog, preferDownload);
        }
    }

    /**
     * muted is also read by buildAdRequest and by video parsing in requestApiAd, so it affects ads
     * loaded later.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        BaseAdData data = currentAd;
        if (data != null) {
            data.autoPlayEnabled = muted;
        }
    }

    /**
     * One task per source, dispatched by switchToCoSdkAd. Render type 0 means an API ad fetched by
     * requestApiAd; otherwise the sdk code picks a co-sdk adapter. An unknown code, a missing
     * external library or any exception marks the source failed, so the round can still finish.
     */
    public class AdLoadTask implements Runnable {
        public AdInfo ad;

        public AdLoadTask(AdInfo ad) {
            this.ad = ad;
        }

        @Override
        public void run() {
            try {
                if (ad.getRenderType() == 0) {
                    requestApiAd(ad);
                } else {
                    if (HashUtil.isExtAarAvailable()) {
                        if (ad.getSdkCode().equals("1")) {
                            AdLog.debug(TAG, "getInterstitialAd  gdt");
                            loadCoAd(ad, InterstitialAdapterFactory.createGdtAdapter());
                        } else if (ad.getSdkCode().equals("43")) {
                            AdLog.debug(TAG, "getInterstitialAd  tanx");
                            loadCoAd(ad, InterstitialAdapterFactory.createTanxAdapter());
                        } else if (ad.getSdkCode().equals("8")) {
                            AdLog.debug(TAG, "getInterstitialAd  bd");
                            loadCoAd(ad, InterstitialAdapterFactory.createBiddingAdapter());
                        } else if (ad.getSdkCode().equals("14")) {
                            AdLog.debug(TAG, "getInterstitialAd  ks");
                            loadCoAd(ad, InterstitialAdapterFactory.createKsAdapter());
                        } else if (ad.getSdkCode().equals("2")) {
                            AdLog.debug(TAG, "getInterstitialAd  csj");
                            loadCoAd(ad, InterstitialAdapterFactory.createFullScreenVideoAdapter());
                        } else if (ad.getSdkCode().equals("18")) {
                            AdLog.debug(TAG, "getInterstitialAd  qy");
                            loadCoAd(ad, InterstitialAdapterFactory.createQyAdapter());
                        } else {
                            markAdResult(ad, 1, 0);
                            AdLog.warn(TAG, "getInterstitialAd, not match id=" + ad.getSdkCode());
                        }
                    } else {
                        markAdResult(ad, 1, 0);
                        AdLog.warn(TAG, "getInterstitialAd, no ext arr not support");
                    }
                }
            } catch (Exception ex) {
                AdLog.warn(TAG, "getInterstitialAd,  run Exception");
                markAdResult(ad, 1, 0);
            }
        }
    }
}
