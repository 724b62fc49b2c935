/*
 * Runs one rewarded-video placement from config fetch to display. loadAd first tries a cached,
 * encoded config file and then always requests a fresh config when the request can be built;
 * parseConfig fills the interaction settings and rebuilds baseAds, one AdInfo per source. Message
 * 2 on mainHandler then starts switchToCoSdkAd, which arms a deadline and runs an AdLoadTask for
 * each source, either a direct HTTP API load or a platform adapter. Each source ends in
 * finishAdLoad, and whichever of checkAllTasksFinished and the deadline message first claims
 * timedOut picks the winner into currentAd. Listener callbacks are posted to the main thread, and
 * showAd then displays currentAd once.
 */
package ads.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.base.RewardAdListeners;
import com.galtedor.adsdk.bid.MhIBidding;
import com.galtedor.adsdk.comm.AdParser;
import com.galtedor.adsdk.comm.AdManager;
import com.galtedor.adsdk.comm.AdEventReporter;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.AdConfigFiller;
import com.galtedor.adsdk.comm.AdSessionManager;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.AdParams;
import com.galtedor.adsdk.comm.CacheUtils;
import com.galtedor.adsdk.comm.ConfigCrypto;
import com.galtedor.adsdk.comm.ConfigManager;
import com.galtedor.adsdk.comm.AdConfigParser;
import com.galtedor.adsdk.comm.CrashGuard;
import com.galtedor.adsdk.comm.ErrorLog;
import com.galtedor.adsdk.comm.FauManager;
import com.galtedor.adsdk.comm.FauReporter;
import com.galtedor.adsdk.comm.FileUtils;
import com.galtedor.adsdk.comm.HashUtil;
import com.galtedor.adsdk.comm.HttpClientHolder;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.comm.RequestFactory;
import com.galtedor.adsdk.comm.LoadTracker;
import com.galtedor.adsdk.comm.NetworkUtils;
import com.galtedor.adsdk.comm.ResponseUtils;
import com.galtedor.adsdk.comm.ResourceUtils;
import com.galtedor.adsdk.comm.DeviceInfoProvider;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.TimingConfig;
import com.galtedor.adsdk.comm.TrackingReporter;
import com.galtedor.adsdk.comm.ViewUtils;
import com.galtedor.adsdk.ext.ExtAdListener;
import com.galtedor.adsdk.video.MHRewardVideoNewActivity;

import ad.request.AdApi;
import ad.request.AdPlatformUtils;
import ad.request.ClippingTracker;
import ad.reward.AdapterFactory;
import ad.reward.RewardAdListener;
import ad.reward.RewardAdapter;
import adconfig.Bounds;
import app.preload.PerLoadManager;
import model.AdConfig;
import model.AdResult;
import model.ReportParams;
import threadpool.ExecutorPool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardVideoAdManager implements MhIBidding, ExtAdListener {

    public static final String TAG = GaltedorSDK.logPrefix + "RVAI";

    /**
     * Set by the constructor, replaced by the application context in showAd when null, and cleared
     * by destroy; loadAd posts 102006 when it is null, so a destroyed manager cannot load again.
     */
    public Context context;
    public String appId;
    public String posId;

    public final int maxRequests = 4;

    /**
     * Taken from the constructor's renderType and passed to buildRequestParams twice, as the
     * render type and as the orientation of adapter requests.
     */
    public int adMode = 1;
    /**
     * Copied into every new API ad's autoPlayEnabled, into the request params for adapters and
     * into the player activity's intent extras; setMuted also pushes it onto the current winner.
     */
    public boolean muted = false;

    /**
     * These five stay at -1 until a setter runs and are passed as they stand to the AdParams
     * helpers; setCloseFlag maps true to 0 and false to 1, while the download and flower setters
     * map true to 1.
     */
    public int closeFlag = -1;
    public int downloadFlag = -1;
    public int triggerStyle = -1;
    public int magicFlag = -1;
    public int flowerFlag = -1;

    public int concurrent = 0;
    /**
     * Load deadline in milliseconds for one round; parseConfig replaces it with the config's
     * "timeout" value and turns a missing or non-positive value into 2000, so a config with
     * timeout 0 still gives a 2000 ms deadline.
     */
    public int timeoutMs = 2000;

    /**
     * Marks the current round as decided. scheduleTimeOut clears it; cancelTimeOut,
     * checkAllTasksFinished and onDestTimeOut set it. While it is true, late source results are
     * ignored. It is volatile because loader threads, network callbacks and the main thread all
     * read it.
     */
    public volatile boolean timedOut = false;
    /**
     * Passed to AdParser.shouldKeep when filtering API ads, together with the parsed item and its
     * source.
     */
    public int deeplinkErrorFlag = 0;
    public int reportPriceFailed = 0;

    /**
     * Filled from the config and passed to the shake parameters and to buildRequestParams together
     * with triggerStyle and flagEnabled.
     */
    public int interactionType = 0;

    /**
     * The values in this block are zero until parseConfig fills them from the config keys of
     * matching names; they feed AdParams and applyRewardConfig for each new API ad.
     */
    public int yaoSpeed = 0;
    public int yaoTriggerTime = 0;
    public int flowerStyle = 0;
    public int flowerImageTriggerTime = 0;
    public int flowerVideoTriggerTime = 0;
    public int flowerImageDuration = 0;
    public int flowerVideoDuration = 0;

    public int interactionStyle = 0;
    /**
     * Defaults to 3000 both here and when the config omits "treasure_trigger_time", and
     * applyRewardConfig copies it into each API ad's renderType field.
     */
    public int treasureTriggerTime = 3000;
    public int treasureClickAllScreen = 0;
    public int treasureShake = 0;
    public int magicEnabled = 0;
    public int rewardVideoType = 0;
    public int rewardClickGuide = 0;
    public int treasureMagic = 0;
    public int magicType = 0;
    public int downloadDialogFlag = 0;
    public int autoPlayOnMobile = 0;
    /**
     * Read from "radst" and used both by getPrice and by AdParser.parseExtra when building API
     * ads.
     */
    public int radStrategy = 0;
    /**
     * Read from "ecpm_type" and handed to ViewUtils.selectBestAd whenever a round is decided.
     */
    public int ecpmType = 0;
    public int yaoDisableSensor = 0;
    /**
     * Passed as the first reporting flag to every AdReporter call, together with reqId and traceId
     * where the call takes them.
     */
    public int traceReport = 0;
    public String reqId;
    /**
     * Generated anew for each accepted config, stamped on every AdInfo of that round as its
     * session id, and sent with load, click and show reports.
     */
    public String traceId;
    /**
     * Stored by setFlagEnabled and passed to every AdParams call, so a change reaches ads only
     * when the next apply or setter runs.
     */
    public boolean flagEnabled = false;
    /**
     * May be null, for example after destroy; every callback path checks it before use.
     */
    public RewardVideoAd2.RewardAdListener listener;
    // 2: start loading the configured sources, 3: load timed out, 10: error, 100: ad cached
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    switchToCoSdkAd();
                    break;
                case 3:
                    onDestTimeOut();
                    break;
                case 10:
                    try {
                        // Expects an Integer in obj; any other payload throws, the exception is
                        // swallowed and no callback fires.
                        int errorCode = (int) msg.obj;
                        if (listener != null) {
                            listener.onADError(errorCode);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 100:
                    notifyAdCached();
                    break;
            }
        }
    };

    /**
     * Sources of the current round. parseConfig rebuilds the list, loaders set each entry's
     * loadStatus to 1 when they finish, and checkAllTasksFinished and onDestTimeOut read it to
     * pick the winner.
     */
    public List<AdInfo> baseAds = new ArrayList<>();
    /**
     * Winner of the last decided round, or null before one is decided. A shown winner survives the
     * next parseConfig, so clicks on an open player can still be reported.
     */
    public AdInfo currentAd = null;
    public int exitConfirm;

    /**
     * Returns -1 when no winner exists; otherwise AdPlatformUtils computes the price from the
     * winner and radStrategy.
     */
    public int getPrice() {
        if (currentAd != null) {
            return AdPlatformUtils.calculatePrice(currentAd, radStrategy);
        }
        return -1;
    }

    /**
     * Loads one source. A render type of 0 goes through the HTTP API path; other types need the
     * ext adapters and pick one by channel string. Unknown channels, missing adapters and any
     * throw all end in finishAdLoad with result 0, so the finished count can still reach the list
     * size.
     */
    public class AdLoadTask implements Runnable {
        public AdInfo ad;

        public AdLoadTask(AdInfo adInfo) {
            ad = adInfo;
        }

        @Override
        public void run() {
            try {
                if (ad.getRenderType() == 0) {
                    loadApiCoAd(ad);
                } else {
                    // Adapter sources are loaded only when HashUtil reports the ext library as
                    // present; otherwise the source finishes empty.
                    if (HashUtil.isExtAarAvailable()) {
                        RewardAdapter rewardAdapter;
                        if (ad.getChannelType().equals("1")) {
                            AdLog.d(TAG, "getRewardVideoAd, gdt");
                            rewardAdapter = AdapterFactory.createAdapterC();
                            RewardVideoAdManager.this.loadCoRewardVideo(ad, rewardAdapter);
                        } else if (ad.getChannelType().equals("8")) {
                            AdLog.d(TAG, "getRewardVideoAd, baidu");
                            rewardAdapter = AdapterFactory.createAdapterA();
                            RewardVideoAdManager.this.loadCoRewardVideo(ad, rewardAdapter);
                        } else if (ad.getChannelType().equals("14")) {
                            AdLog.d(TAG, "getRewardVideoAd, ks");
                            rewardAdapter = AdapterFactory.createKsAdapter();
                            RewardVideoAdManager.this.loadCoRewardVideo(ad, rewardAdapter);
                        } else if (ad.getChannelType().equals("2")) {
                            AdLog.d(TAG, "getRewardVideoAd, csj");
                            rewardAdapter = AdapterFactory.createAdapterB();
                            RewardVideoAdManager.this.loadCoRewardVideo(ad, rewardAdapter);
                        } else if (ad.getChannelType().equals("43")) {
                            AdLog.d(TAG, "getRewardVideoAd, tanx");
                            rewardAdapter = AdapterFactory.createAdapterF();
                            RewardVideoAdManager.this.loadCoRewardVideo(ad, rewardAdapter);
                        } else if (ad.getChannelType().equals("18")) {
                            AdLog.d(TAG, "getSplashAd qy");
                            rewardAdapter = AdapterFactory.createAdapterE();
                            RewardVideoAdManager.this.loadCoRewardVideo(ad, rewardAdapter);
                        } else {
                            AdLog.error(TAG, "getRewardVideoAd, not match id=" + ad.getChannelType());
                            // An unmatched channel still counts as finished, otherwise the round
                            // could only end by the deadline.
                            RewardVideoAdManager.this.finishAdLoad(ad, 1, 0);
                        }
                    } else {
                        AdLog.error(TAG, "getRewardVideoAd, no ext arr not support");
                        RewardVideoAdManager.this.finishAdLoad(ad, 1, 0);
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
                AdLog.error(TAG, "getRewardVideoAd,  run Exception");
                RewardVideoAdManager.this.finishAdLoad(ad, 1, 0);
            }
        }
    }

    /**
     * Only starts the session and loads ConfigManager; nothing is requested until loadAd is
     * called.
     */
    public RewardVideoAdManager(Context context2, String appId2, String posId2, int renderType, RewardVideoAd2.RewardAdListener listener2) {
        this.listener = listener2;
        this.context = context2;
        this.appId = appId2;
        this.posId = posId2;
        this.adMode = renderType;
        AdLog.d(TAG, "posId=" + posId2);
        AdSessionManager.getInstance().start(appId2, posId2);
        ConfigManager.getInstance(context2).load();
    }

    /**
     * Copies the parsed interaction settings into one API ad. When interactionStyle is 1 it also
     * sets the manager-wide flowerStyle to 1, which later applyAdConfig and setFlowerFlag calls
     * then use.
     */
    public final void applyRewardConfig(RewardAdData ad) {
        if (ad != null) {
            ad.actionType = interactionStyle;
            if (interactionStyle == 1) {
                flowerStyle = 1;
            }
            ad.renderType = treasureTriggerTime;
            ad.endCardEnabled = treasureClickAllScreen;
            ad.skipEnabled = treasureShake;
            ad.rewardEnabled = magicEnabled;
            ad.closeEnabled = rewardVideoType;
            ad.clickGuide = rewardClickGuide;
            ad.mainPageEnabled = treasureMagic;
            ad.endCardMode = magicType;
        }
    }

    /**
     * Mirrors the manager's muted flag into the ad's autoPlayEnabled field.
     */
    public final void applyMuteState(BaseAdData data) {
        if (data != null) {
            data.autoPlayEnabled = muted;
        }
    }

    /**
     * Applies the click, flower, shake, download and close parameter groups through AdParams, in
     * that order, using the manager's current flags; a null ad is ignored.
     */
    public final void applyAdConfig(BaseAdData data) {
        if (data != null) {
            AdParams.applyClickParams(context, data, magicFlag, autoPlayOnMobile, flagEnabled);
            AdParams.applyFlowerParams(context, data, flowerFlag, flowerStyle, flowerImageDuration, flowerVideoDuration, flowerImageTriggerTime, flowerVideoTriggerTime, flagEnabled);
            int style = triggerStyle;
            int type = interactionType;
            boolean enabled = flagEnabled;
            AdParams.applyShakeParams(context, data, style, type, yaoSpeed, yaoTriggerTime, 0, enabled);
            AdParams.applyDownloadParams(context, data, downloadFlag, downloadDialogFlag, enabled);
            AdParams.applyCloseParams(context, data, closeFlag, exitConfirm, flagEnabled);
        }
    }

    /**
     * Runs on the main thread when message 2 arrives. With no sources it posts 102006; otherwise
     * it arms the deadline first, then dispatches one task per source.
     */
    public final void switchToCoSdkAd() {
        AdLog.d(TAG, "switchToCoSdkAd");
        try {
            if (baseAds.size() <= 0) {
                AdLog.d(TAG, "switchToCoSdkAd return");
                postError(102006);
                return;
            }
            AdLog.d(TAG, "switchToCoSdkAd, sdk len: " + baseAds.size() + "  mTimeOut=" + timeoutMs);
            // The deadline must be armed before any task runs, because scheduleTimeOut clears
            // timedOut; a task finishing earlier would still see the previous round's flag and its
            // result would be dropped.
            scheduleTimeOut();
            for (int i = 0; i < baseAds.size(); i++) {
                AdInfo ad = baseAds.get(i);
                AdLoadTask adTask = new AdLoadTask(ad);
                // Only adapter sources on channel "18" run on the main thread; every other source,
                // including an API source whose channel string is "18", runs on the shared
                // executor.
                if (ad.getRenderType() == 0 || !ad.getChannelType().equals("18")) {
                    ExecutorPool.getExecutor().execute(adTask);
                } else {
                    mainHandler.post(adTask);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts message 3 after timeoutMs; with 2000 ms, onDestTimeOut runs two seconds later unless
     * cancelTimeOut removes it first. A non-positive timeout posts 102006 and no deadline is set.
     */
    public final void scheduleTimeOut() {
        if (timeoutMs > 0) {
            timedOut = false;
            mainHandler.sendEmptyMessageDelayed(3, (long) timeoutMs);
            AdLog.d(TAG, "addRequestTimeOut");
            return;
        }
        postError(102006);
    }

    /**
     * Also sets timedOut, so any source that reports afterwards is ignored.
     */
    public final void cancelTimeOut() {
        AdLog.d(TAG, "removeTimeOut");
        timedOut = true;
        mainHandler.removeMessages(3);
    }

    /**
     * Runs after each task reports. Returns true only when all tasks finish before the deadline
     * and a best ad is found. ViewUtils.selectBestAd picks it using ecpmType; it becomes currentAd
     * and the listener is told onADCached. If all tasks finished but none is usable, the listener
     * gets 102006. Once timedOut is set, results are ignored and false is returned.
     */
    public final boolean checkAllTasksFinished() {
        // Unlocked fast check; the locked check below is what decides the round.
        if (timedOut) {
            AdLog.d(TAG, "time out abort result");
            return false;
        }
        try {
            int overCount = 0;
            // Counts finished sources; with three sources of which two have loadStatus 1,
            // overCount is 2, it differs from 3 and the method returns false.
            for (int i = 0; i < baseAds.size(); i++) {
                if (baseAds.get(i).getLoadStatus() == 1) {
                    overCount++;
                }
            }
            AdLog.d(TAG, "finish task==" + overCount + "  size=" + baseAds.size());
            if (overCount == baseAds.size()) {
                // Both this path and onDestTimeOut claim the round under the same lock, so only
                // one of them selects a winner and notifies the listener.
                synchronized (this) {
                    if (timedOut) {
                        return false;
                    }
                    timedOut = true;
                }
                // Removes the pending deadline message so onDestTimeOut does not run for this
                // round.
                cancelTimeOut();
                AdLog.d(TAG, "all task finish");
                AdInfo bestAdInfo = ViewUtils.selectBestAd(baseAds, ecpmType);
                // Every source's result is reported together with the chosen winner before the
                // listener hears anything.
                AdManager.reportResults(context, baseAds, bestAdInfo);
                if (bestAdInfo != null) {
                    AdLog.d(TAG, "all task dest con onADCached");
                    AdManager.markWinner(context, bestAdInfo);
                    currentAd = bestAdInfo;
                    notifyAdCached();
                    AdReporter.reportCached(context, traceReport, posId, 3, AdPlatformUtils.getEcpm(bestAdInfo), reqId, traceId);
                    return true;
                }
                AdLog.d(TAG, "all task no ad");
                postError(102006);
                AdReporter.reportNoAd(context, traceReport, posId, 3, reqId, traceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posts to the main looper, so onADCached always reaches the listener on the UI thread,
     * whatever thread decided the round.
     */
    public final void notifyAdCached() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADCached();
                }
            }
        });
    }

    /**
     * Runs from message 3 on the main thread. It picks the best of whatever sources have loaded so
     * far, and reports 100173 instead of 102006 when none has.
     */
    public final void onDestTimeOut() {
        synchronized (this) {
            if (timedOut) {
                return;
            }
            timedOut = true;
        }
        try {
            AdLog.d(TAG, "dest time out  =" + baseAds.size());
            AdInfo bestAdInfo = ViewUtils.selectBestAd(baseAds, ecpmType);
            AdManager.reportResults(context, baseAds, bestAdInfo);
            // A null best ad means no source had loaded by the deadline.
            if (bestAdInfo == null) {
                AdLog.d(TAG, "dest time out no ad");
                postError(100173);
                AdReporter.reportNoAd(context, traceReport, posId, 3, reqId, traceId);
                return;
            }
            AdManager.markWinner(context, bestAdInfo);
            currentAd = bestAdInfo;
            AdLog.d(TAG, "dest time out dest con onADCached ");
            notifyAdCached();
            AdReporter.reportCached(context, traceReport, posId, 3, AdPlatformUtils.getEcpm(bestAdInfo), reqId, traceId);
        } catch (Exception e) {
            AdLog.error(TAG, "dest time out no ad error");
            postError(100173);
        }
    }

    /**
     * Posted rather than called directly, so errors raised on network or loader threads reach the
     * listener on the UI thread.
     */
    public final void postError(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADError(code);
                }
            }
        });
    }

    /**
     * Stores the flag inverted, true as 0 and false as 1, and applies it to the winner at once;
     * without a winner it takes effect when applyAdConfig runs for the next API ad.
     */
    public void setCloseFlag(boolean flag) {
        closeFlag = flag ? 0 : 1;
        if (currentAd != null) {
            AdParams.applyCloseParams(context, currentAd, closeFlag, exitConfirm, flagEnabled);
        }
    }

    /**
     * Maps true to 1 and applies it at once to an existing winner together with the config's
     * download dialog flag.
     */
    public void setDownloadFlag(boolean flag) {
        downloadFlag = flag ? 1 : 0;
        if (currentAd != null) {
            AdParams.applyDownloadParams(context, currentAd, downloadFlag, downloadDialogFlag, flagEnabled);
        }
    }

    public void setFlagEnabled(boolean b) {
        flagEnabled = b;
    }

    /**
     * The shake parameters are reapplied to the winner with the delay argument fixed at 0, as in
     * applyAdConfig.
     */
    public void setTriggerStyle(int style) {
        triggerStyle = style;
        if (currentAd != null) {
            AdParams.applyShakeParams(context, currentAd, triggerStyle, interactionType, yaoSpeed, yaoTriggerTime, 0, flagEnabled);
        }
    }

    /**
     * Reapplies all flower parameters to the winner, so a flowerStyle changed by applyRewardConfig
     * is sent along as well.
     */
    public void setFlowerFlag(boolean flag) {
        flowerFlag = flag ? 1 : 0;
        if (currentAd != null) {
            AdParams.applyFlowerParams(context, currentAd, flowerFlag, flowerStyle, flowerImageDuration, flowerVideoDuration, flowerImageTriggerTime, flowerVideoTriggerTime, flagEnabled);
        }
    }

    /**
     * False without a winner or once it has been shown; otherwise AdManager decides whether the ad
     * is still ready.
     */
    public boolean canShow() {
        AdInfo ad = currentAd;
        if (ad == null) {
            return false;
        }
        if (ad.getShowState() == 1) {
            return false;
        }
        return AdManager.isAdReady(currentAd);
    }

    /**
     * Returns 0 when there is no winner or when AdManager throws.
     */
    public int getAdType() {
        try {
            if (currentAd != null) {
                return AdManager.getAdType(currentAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Needs an Activity context, otherwise it posts 100164; no winner posts 100165 and a second
     * show posts 100160.
     */
    public void showAd(Context ctx) {
        AdLog.d(TAG, "showAd");
        try {
            if (!(ctx instanceof Activity)) {
                AdLog.d(TAG, "show ad wrong ctx");
                postError(100164);
                return;
            }
            if (this.context == null) {
                // Only fills a missing context; an existing one is kept, so the activity passed
                // here is not stored.
                this.context = ctx.getApplicationContext();
            }
            AdInfo adInfo = currentAd;
            if (adInfo == null) {
                AdLog.d(TAG, "no ad");
                postError(100165);
                return;
            }
            if (adInfo.getShowState() == 1) {
                postError(100160);
                return;
            }
            // Marked as shown before display starts, so a failed display still blocks a second
            // attempt and canShow returns false from then on.
            adInfo.setShowState(1);
            if (adInfo.getRenderType() == 0) {
                AdLog.d(TAG, "api show");
                showApiAd2(adInfo);
            } else if (HashUtil.isExtAarAvailable()) {
                RewardAdapter ext = adInfo.getRewardAdapter();
                if (ext != null) {
                    // The channel chain only logs and rejects unknown channels with 102006; every
                    // known channel shows through the same adapter call.
                    if (adInfo.getChannelType().equals("1")) {
                        AdLog.d(TAG, "gdt show");
                    } else if (adInfo.getChannelType().equals("43")) {
                        AdLog.d(TAG, "tanx show");
                    } else if (adInfo.getChannelType().equals("8")) {
                        AdLog.d(TAG, "bd show");
                    } else if (adInfo.getChannelType().equals("14")) {
                        AdLog.d(TAG, "ks show");
                    } else if (adInfo.getChannelType().equals("2")) {
                        AdLog.d(TAG, "csj show");
                    } else if (adInfo.getChannelType().equals("18")) {
                        AdLog.d(TAG, "qy show");
                    } else {
                        AdLog.d(TAG, "no ad error");
                        postError(102006);
                        return;
                    }
                    ext.show(ctx);
                    return;
                }
                // A missing adapter or ext library only logs, and the listener gets no error.
                AdLog.error(TAG, "show ad rewardAd = null");
            } else {
                AdLog.error(TAG, "no ext aar show  Exception");
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AdLog.error(TAG, "reward show  Exception");
        }
    }

    /**
     * Registers the ad data with RewardAdCache under this manager and passes hashCode() as
     * "ad_key", so the player activity can find it. The registration runs before the null check; a
     * null result posts 100166.
     */
    public final void showApiAd2(AdInfo ad) {
        Intent intent;
        Exception e;
        try {
            AdLog.d(TAG, "showApiAd()");
            RewardAdData data = AdManager.getRewardAdData(ad);
            RewardAdCache.getInstance().addAdData(this, data);
            if (data == null) {
                AdLog.d(TAG, "RewardVideoAd adData = null");
                postError(100166);
                return;
            }
            AdLog.d(TAG, "RewardVideoAd adData =" + data);
            // Either branch launches MHRewardVideoNewActivity from the stored context with
            // orientation 1, the muted flag and isSkip30s false.
            if (data.isCloseEnabled()) {
                intent = new Intent(context, MHRewardVideoNewActivity.class);
                intent.setFlags(268435456);
                intent.putExtra("orientation", 1);
                intent.putExtra("isMuteFlag", muted);
                intent.putExtra("isSkip30s", false);
                intent.putExtra("isMuteFlag", muted);
                try {
                    intent.putExtra("ad_key", hashCode());
                    AdLog.d("RewardAdCache", "showApiAd key=" + hashCode());
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e = e2;
                    e.printStackTrace();
                }
            } else {
                intent = new Intent(context, MHRewardVideoNewActivity.class);
                intent.setFlags(268435456);
                intent.putExtra("orientation", 1);
                intent.putExtra("isMuteFlag", muted);
                intent.putExtra("isSkip30s", false);
                intent.putExtra("isMuteFlag", muted);
                try {
                    intent.putExtra("ad_key", hashCode());
                    AdLog.d("RewardAdCache", "showApiAd key=" + hashCode());
                    context.startActivity(intent);
                } catch (Exception e3) {
                    e = e3;
                    e.printStackTrace();
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * Also updates the winner's autoPlayEnabled, so the player sees the change without reloading.
     */
    public void setMuted(boolean b) {
        muted = b;

        BaseAdData adData = currentAd;
        if (adData != null) {
            adData.autoPlayEnabled = muted;
        }
    }

    /**
     * Resolves the icon from the winner's template key; with no winner, or when the lookup throws,
     * it falls back to the default icon.
     */
    @DrawableRes
    public int getAdIconRes() {
        try {
            AdInfo sdkAd = currentAd;
            if (sdkAd != null) {
                return ResourceUtils.getIconRes(sdkAd.getTemplateKey());
            }
        } catch (Exception e) {
        }
        return ResourceUtils.getDefaultIconRes();
    }

    /**
     * Same fallback rule as getAdIconRes, for the banner resource.
     */
    @DrawableRes
    public int getLogoRes() {
        try {
            AdInfo sdkAd = currentAd;
            if (sdkAd != null) {
                return ResourceUtils.getBannerRes(sdkAd.getTemplateKey());
            }
        } catch (Exception e) {
        }
        return ResourceUtils.getDefaultBannerRes();
    }

    /**
     * Same fallback rule as getAdIconRes, for the action label text.
     */
    public String getAdLabel() {
        try {
            AdInfo sdkAd = currentAd;
            if (sdkAd != null) {
                return ResourceUtils.getActionText(sdkAd.getTemplateKey());
            }
        } catch (Exception e) {
        }
        return ResourceUtils.getDefaultActionText();
    }

    /**
     * Checks run in order: context, crash window, SDK start, the appId's fau state, then network.
     * Each failing check posts its own error code and stops the load.
     */
    public void loadAd() {
        LoadTracker.startLoad(posId);
        AdLog.d(TAG, "load ad PosId=" + posId);
        if (context == null) {
            AdLog.error(TAG, "context is null");
            postError(102006);
        } else if (CrashGuard.isInCrashTime(context)) {
            AdLog.error(TAG, "in crash time");
            postError(100178);
            // During the crash window the cached data is also cleared, so the next load after the
            // window fetches fresh.
            CacheUtils.clearCache(context);
        } else if (!GaltedorSDK.getInstance().isStarted()) {
            AdLog.error(TAG, "sdk not init finish");
            postError(100161);
        } else if (FauManager.isFauActive(appId)) {
            AdLog.error(TAG, "sdk in fau=" + appId);
            postError(102006);
        } else {
            // Preloading starts before the network check, so it runs even when the load then fails
            // with 100503.
            PerLoadManager.getInstance().preLoad(context);
            if (!NetworkUtils.isOnline(context)) {
                AdLog.error(TAG, "network is not online");
                postError(100503);
                return;
            }
            boolean hasLocalCfg = false;
            try {
                // A usable cached config starts the round at once. The network reply is then only
                // saved for the next load, and network errors are not posted; for example, cached
                // true with an HTTP 500 reply produces no error.
                hasLocalCfg = loadLocalConfig();
                String baseAdUrl = AdApi.getInstance().getSdkUrl();
                String params = AdApi.getInstance().buildAdRequest(context, appId, posId, 4, 1);
                Request request = RequestFactory.create(context, baseAdUrl, params);
                final boolean cached = hasLocalCfg;
                Call newCall = HttpClientHolder.getClient().newCall(request);
                LoadTracker.getInstance().markLoading(posId);
                // The callback runs on an OkHttp thread; parseConfig hands the round to the main
                // thread through message 2.
                newCall.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        AdLog.d(TAG, "onFailure, e:" + e.toString());
                        if (!cached) {
                            postError(100174);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            AdLog.d(TAG, "code: " + response.code());
                            if (response.code() == 200) {
                                try {
                                    String responseStr = response.body().string();
                                    AdLog.d(TAG, "responseStr=" + responseStr);
                                    if (!TextUtils.isEmpty(responseStr)) {
                                        // The reply is saved before parsing, so even a reply that
                                        // fails to parse replaces the cached file for the next
                                        // load.
                                        saveConfig(responseStr);
                                        if (!cached) {
                                            // Parsed with error posting on, since there is no
                                            // cached round to fall back on.
                                            parseConfig(responseStr, true, false);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (!cached) {
                                        postError(100170);
                                    }
                                }
                            } else if (!cached) {
                                postError(100174);
                            }
                        } catch (Exception e2) {
                        } finally {
                            // Closing in finally releases the response body on every path,
                            // including the swallowed outer exception.
                            ResponseUtils.closeQuietly(response);
                        }
                    }
                });
            } catch (Exception e) {
                if (!hasLocalCfg) {
                    postError(100174);
                }
            }
            // Runs as soon as the request is queued, not when the reply arrives.
            LoadTracker.endLoad(posId);
        }
    }

    /**
     * Returns true only when the per-position file exists, is not expired, decodes to text and
     * parseConfig accepts it with at least one source. It posts no errors, because loadAd falls
     * back to the network reply.
     */
    public final boolean loadLocalConfig() {
        AdLog.d(TAG, "handleLocalHttpResponse");
        try {
            if (context == null || context.getExternalCacheDir() == null) {
                AdLog.d(TAG, "not exist  ExternalCache");
                return false;
            }
            File savedConfigFile = CacheUtils.getConfigFile(context, posId);
            if (savedConfigFile == null) {
                AdLog.d(TAG, "save filePath=null");
                return false;
            }
            String localCfgPath = savedConfigFile.getAbsolutePath();
            if (!FileUtils.exists(localCfgPath)) {
                AdLog.d(TAG, "not exist  file");
                return false;
            } else if (FileUtils.isExpired(savedConfigFile)) {
                AdLog.error(TAG, "filePath is Expire");
                return false;
            } else {
                byte[] encryptContent = FileUtils.readBytes(localCfgPath);
                String responseStr = FileUtils.decode(encryptContent);
                if (TextUtils.isEmpty(responseStr)) {
                    AdLog.d(TAG, "content is null");
                    return false;
                }
                AdLog.d(TAG, "use last cfg");
                // isCache true makes parseConfig send the cache-config report instead of the
                // network one.
                if (parseConfig(responseStr, false, true)) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The outer JSON carries an encrypted "config" string; its decrypted inner JSON must have ret
     * 1. A ret other than 1 is itself posted as the error code, so ret 5 leads to onADError(5); an
     * empty decryption posts 102006. The mainThread argument only decides whether any error is
     * posted.
     */
    public final boolean parseConfig(String content, boolean mainThread, boolean isCache) {
        int ret;
        try {
            AdLog.d(TAG, "cfg=" + content);
            String configAesStr = new JSONObject(content).optString("config");
            AdLog.e(TAG, "configAs=" + configAesStr);
            String configStr = null;
            if (!TextUtils.isEmpty(configAesStr)) {
                configStr = ConfigCrypto.decrypt(configAesStr);
                AdLog.e(TAG, "config=" + configStr);
            }
            if (!TextUtils.isEmpty(configStr)) {
                JSONObject object = new JSONObject(configStr);
                ret = object.optInt("ret");
                AdLog.d(TAG, "ret:" + ret + "  msg=" + object.optString("msg"));
                AdLog.e(TAG, "config=" + configStr);
                ClippingTracker clippingOptions = AdConfigParser.parseTracker(object);
                // Every field below is overwritten for each accepted config; a missing key reads
                // as 0 or as an empty string.
                if (ret == 1) {
                    interactionType = object.optInt("interaction_type");
                    interactionStyle = object.optInt("interaction_style");
                    flowerImageTriggerTime = object.optInt("flower_image_trigger_time");
                    flowerVideoTriggerTime = object.optInt("flower_video_trigger_time");
                    flowerImageDuration = object.optInt("flower_image_duration_time");
                    flowerVideoDuration = object.optInt("flower_video_duration_time");
                    treasureTriggerTime = object.optInt("treasure_trigger_time", 3000);
                    treasureClickAllScreen = object.optInt("treasure_is_clk_allscreen");
                    treasureShake = object.optInt("treasure_is_shake");
                    magicEnabled = object.optInt("is_magic");
                    rewardVideoType = object.optInt("reward_video_type");
                    rewardClickGuide = object.optInt("reward_video_clk_guide");
                    treasureMagic = object.optInt("treasure_is_magic");
                    magicType = object.optInt("magic_type");
                    yaoSpeed = object.optInt("yao_speed");
                    AdLog.d("yao", "interaction_type=" + interactionType + " yao_speed=" + yaoSpeed + " yao_trigger_time=" + yaoTriggerTime);
                    yaoTriggerTime = object.optInt("yao_trigger_time");
                    downloadDialogFlag = object.optInt("is_download_dialog");
                    autoPlayOnMobile = object.optInt("is_auto_play_mobile_network");
                    exitConfirm = object.optInt("reward_video_exit_confirm");
                    radStrategy = object.optInt("radst");
                    reqId = object.optString("reqid");
                    traceId = IdGenerator.newId();
                    ecpmType = object.optInt("ecpm_type");
                    traceReport = object.optInt("trace_report");
                    yaoDisableSensor = object.optInt("yao_disable_sensor");
                    concurrent = object.optInt("is_concurrent");
                    // For example a config with "timeout":1500 gives a 1.5 s deadline, and a
                    // config without the key falls back to 2000.
                    timeoutMs = object.optInt("timeout");
                    if (timeoutMs <= 0) {
                        timeoutMs = 2000;
                    }
                    deeplinkErrorFlag = object.optInt("is_deeplinkfailed_error");
                    reportPriceFailed = object.optInt("is_report_price_failed");
                    JSONArray data = object.optJSONArray("data");
                    // An empty source list posts 100170 (only when mainThread is set) and returns
                    // false, so on the cached path loadAd parses the network reply instead.
                    if (data == null || data.length() <= 0) {
                        if (mainThread) {
                            postError(100170);
                        }
                        AdConfigParser.reportConfig(context, appId, object, clippingOptions);
                        return false;
                    } else {
                        // A copy is released, so clearing baseAds below does not depend on the
                        // release calls.
                        releaseAds(new ArrayList<>(baseAds));
                        // An unshown winner is dropped with its round; a shown one stays for the
                        // open screen's click report.
                        if (currentAd != null && currentAd.getShowState() != 1) {
                            currentAd = null;
                        }
                        baseAds.clear();
                        for (int j = 0; j < data.length(); j++) {
                            // Each source gets the new traceId as its session id plus this
                            // placement's posId and appId; AdConfigParser fills the rest from the
                            // root object and the item.
                            AdInfo adTask = new AdInfo(context);
                            adTask.setSessionId(traceId);
                            adTask.setPosId(posId);
                            adTask.setAppId(appId);
                            AdConfigParser.fillItem(adTask, object, data.optJSONObject(j), clippingOptions);
                            baseAds.add(adTask);
                        }
                        AdLog.d(TAG, "base sdk size=" + baseAds.size());
                        // Loading starts on the main thread through switchToCoSdkAd rather than on
                        // the calling network or file thread.
                        mainHandler.sendEmptyMessage(2);
                        if (isCache) {
                            AdReporter.reportCacheConfig(context, traceReport, posId, 3, reqId, traceId);
                        } else {
                            AdReporter.reportNetConfig(context, traceReport, posId, 3, reqId, traceId);
                        }
                    }
                    // Only this branch returns true, which loadLocalConfig relies on to skip
                    // parsing the network reply.
                    AdConfigParser.reportConfig(context, appId, object, clippingOptions);
                    return true;
                }
                AdConfigParser.reportConfig(context, appId, object, clippingOptions);
            } else {
                AdLog.error(TAG, TextUtils.isEmpty(configAesStr) ? "config as content null" : "config is null");
                ret = 102006;
            }
        } catch (Exception e) {
            AdLog.d(TAG, "JSONException");
            if (mainThread) {
                postError(100170);
            }
            return false;
        }
        AdLog.d(TAG, "content error  ret=" + ret);
        if (mainThread) {
            postError(ret);
        }
        return false;
    }

    /**
     * Asks AdManager to release each source; a null or empty list does nothing and any throwable
     * is swallowed.
     */
    public final void releaseAds(List<AdInfo> list) {
        try {
            if (list != null) {
                if (list.size() > 0) {
                    for (AdInfo ad : list) {
                        AdManager.releaseAd(ad);
                    }
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Re-serializes through JSONObject, so only text that parses as JSON is encoded and written to
     * the per-position file that loadLocalConfig reads.
     */
    public final void saveConfig(String content) {
        try {
            if (!(context == null || context.getExternalCacheDir() == null)) {
                AdLog.e(TAG, "get new cfg=" + content);
                JSONObject resObj = new JSONObject(content);
                File dir = CacheUtils.getConfigFile(context, posId);
                if (dir != null) {
                    File parent = dir.getParentFile();
                    // Parent folders are created first so the write does not fail on a fresh cache
                    // directory.
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    String path = dir.getAbsolutePath();
                    boolean result = FileUtils.writeFile(path, FileUtils.encode(resObj.toString()));
                    AdLog.d(TAG, "save cfg result=" + result);
                    return;
                }
                AdLog.error(TAG, "save cfg dir fail");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the first kept ad is used. It gets a listener that bridges player events to the
     * manager's listener and to tracking, then is attached to its source, which finishes with
     * result 1. After the deadline the ads are ignored and the source is not marked.
     */
    public final void handleApiAds(final AdInfo adTask, List<RewardAdData> rewardList) {
        try {
            if (timedOut) {
                AdLog.d(TAG, "time out api abort");
            } else {
                // loadApiCoAd calls this only with a non-empty list, so index 0 exists.
                final RewardAdData ad = rewardList.get(0);
                ad.setAdListener(new RewardAdListeners.RewardListener() {
                    @Override
                    public void onVideoStart() {
                        AdLog.d(TAG, "onVideoStart()");
                        BaseAdData adData = ad;
                        if (adData != null) {
                            adData.trackVideoStart();
                        }
                        if (listener != null) {
                            listener.onADShow();
                        }
                        if (listener != null) {
                            listener.onVideoPlayStart();
                        }
                        RewardAdData adData2 = ad;
                        // exposureScheduled makes exposure tracking happen once per ad, even if
                        // the video starts again.
                        if (adData2 != null && !adData2.exposureScheduled) {
                            adData2.exposureScheduled = true;
                            // Exposure tracking and the source's exposure report are sent one
                            // second after the video starts, through reportClick.
                            adData2.postDelayedTask(new Runnable() {
                                @Override
                                public void run() {
                                    reportClick(ad, adTask);
                                }
                            }, 1000L);
                            if (adTask != null) {
                                ClippingTracker tracker = adTask.getTracker();
                                if (tracker != null) {
                                    tracker.clipOnExposure(context);
                                }
                            }
                        }
                    }

                    @Override
                    public void onReward() {
                        AdLog.d(TAG, "onReward()");
                        if (listener != null) {
                            listener.onReward();
                        }
                    }

                    @Override
                    public void onPrepared() {
                        AdLog.d(TAG, "onPrepared()");
                    }

                    @Override
                    public void onVideo50Per() {
                        AdLog.d(TAG, "onVideo50Per()");
                    }

                    @Override
                    public void onVideo75Per() {
                        AdLog.d(TAG, "onVideo75Per()");
                    }

                    @Override
                    public void onVideo25Per() {
                        AdLog.d(TAG, "onVideo25Per()");
                    }

                    @Override
                    public void onVideoEnd() {
                        AdLog.d(TAG, "onVideoEnd()");
                        // The listener hears completion before the ad's own end tracking runs.
                        if (listener != null) {
                            listener.onVideoComplete();
                        }
                        BaseAdData adData = ad;
                        if (adData != null) {
                            adData.trackVideoEnd();
                        }
                    }

                    @Override
                    public void onVideoClose() {
                        AdLog.d(TAG, "onVideoClose()");
                        if (listener != null) {
                            listener.onADClose();
                        }
                        BaseAdData adData = ad;
                        if (adData != null) {
                            adData.trackVideoClose();
                        }
                    }

                    @Override
                    public void onDownloadStarted() {
                        AdLog.d(TAG, "onDownloadStart()");
                        BaseAdData adData = ad;
                        if (adData != null) {
                            adData.trackDownloadStart();
                        }
                    }

                    @Override
                    public void onDownloadFinished() {
                        AdLog.d(TAG, "onDownloadEnd()");
                        BaseAdData adData = ad;
                        if (adData != null) {
                            adData.trackDownloadFinished();
                        }
                    }

                    // Despite its name, sends exposure tracking for the ad and an exposure report.
                    // The priced report is used when both objects are present; with only the
                    // source, the report carries no ad id or price.
                    private void reportClick(RewardAdData ad, AdInfo ext) {
                        try {
                            if (ad != null) {
                                TrackingReporter.trackExposure(context, ad.adId, ad.pendingUrls, ad.trackingToken, ad.priorityLevel);
                            }
                            if (ext != null && ad != null) {
                                AdReporter.reportExposureWithAd(context, traceReport, posId, 3, 0, ext.getSourceId(), ext.getSourceName(), ad.uniqueId, AdManager.getPriceOf(ext, ad));
                            } else if (ext != null) {
                                AdReporter.reportExposure(context, traceReport, posId, 3, 0, ext.getSourceId(), ext.getSourceName());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdClick(Bounds bounds) {
                        AdLog.d(TAG, "onVideoBarClicked()");
                        if (listener != null) {
                            listener.onADClick();
                        }
                        RewardAdData adData = ad;
                        if (adData != null) {
                            // The click bounds are passed on so the ad data can handle the click
                            // itself.
                            adData.handleClick(bounds);
                        }
                        if (adTask != null) {
                            ClippingTracker adRocketTracker = adTask.getTracker();
                            if (adRocketTracker != null) {
                                adRocketTracker.clipOnClick(context);
                            }
                        }
                        try {
                            // The click report uses currentAd rather than the captured source, and
                            // is skipped when no winner is set.
                            if (currentAd != null) {
                                AdReporter.reportApiClick(context, traceReport, posId, 3, 0, currentAd.getSourceId(), currentAd.getSourceName(), ad.uniqueId, AdManager.getPriceOf(currentAd, ad));
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                adTask.setApiAdData(ad);
                // The source takes its slot type from the kept ad before being counted as loaded.
                adTask.setAdSlotType(ad.getAdSlotType());
                AdLog.d(TAG, "api onADCached");
                AdReporter.reportApiLoaded(context, traceReport, posId, 3, 0, adTask.getSourceId(), adTask.getSourceName(), ad.uniqueId, 1, adTask.getEcpm(), AdManager.getPriceOf(adTask, ad));
                // Result 1 marks this source as having an ad for selectBestAd.
                finishAdLoad(adTask, 1, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests ads for one API source and finishes it with result 0 on every failure: no device
     * ids, network error, a non-200 status, ret not 0, an empty list, no item kept, or any parse
     * exception. Success goes through handleApiAds.
     */
    public final void loadApiCoAd(final AdInfo ad) {
        try {
            AdLog.d(TAG, "getApiCoAd");
            final String slot = ad.getPlatformAppId();
            final String tag = ad.getPlatformPosId();
            // Without device identifiers no request is sent and the source counts as finished
            // empty.
            if (!DeviceInfoProvider.getInstance(context).hasDeviceIds(context)) {
                AdLog.error(TAG, "no oaid or imei");
                finishAdLoad(ad, 1, 0);
                return;
            }
            String baseAdUrl = AdApi.getInstance().getApiUrl();
            Request request = RequestFactory.create(context, baseAdUrl, AdApi.getInstance().buildPlatformRequest(context, appId, posId, slot, tag, 4, 1));
            HttpClientHolder.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AdLog.exception(TAG, "onFailure, e:", e);
                    finishAdLoad(ad, 1, 0);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        AdLog.d(TAG, "code: " + response.code());
                        if (response.code() == 200) {
                            try {
                                String responseStr = response.body().string();
                                JSONObject obj = new JSONObject(responseStr);
                                int ret = obj.optInt("ret");
                                AdLog.d(TAG, "ret:" + ret + "  msg=" + obj.optString("msg"));
                                AdLog.d(TAG, "response=" + responseStr);
                                if (ret == 0) {
                                    JSONObject data = obj.optJSONObject("data");
                                    if (data != null) {
                                        // The list sits under data keyed by this placement's
                                        // posId; a missing key gives a null here, and the
                                        // resulting exception is caught below and finishes the
                                        // source.
                                        JSONArray ads = data.optJSONObject(posId).optJSONArray("list");
                                        if (ads.length() > 0) {
                                            List<RewardAdData> rewardList = new ArrayList<>();
                                            for (int i = 0; i < ads.length(); i++) {
                                                RewardAdData adData = new RewardAdData(context);
                                                // Manager settings are applied before
                                                // AdParser.parseItem, so values from the item can
                                                // replace them.
                                                applyAdConfig(adData);
                                                applyRewardConfig(adData);
                                                applyMuteState(adData);
                                                JSONObject objData = ads.getJSONObject(i);
                                                adData.autoPlayEnabled = muted;
                                                adData.platformAppId = slot;
                                                adData.platformPosId = tag;
                                                AdParser.parseItem(context, ad, adData, objData, obj);
                                                // The item's own "is_magic_close_replace_click"
                                                // wins; when absent, TimingConfig supplies the
                                                // value.
                                                adData.retryCount = objData.has("is_magic_close_replace_click") ? objData.optInt("is_magic_close_replace_click") : TimingConfig.getMagicCloseReplaceClick();
                                                JSONArray images = objData.optJSONArray("imgs");
                                                if (images != null && images.length() > 0) {
                                                    // Only the first image is used, as landingUrl, and
                                                    // it sets media type 0; a video block parsed next
                                                    // can change the type again.
                                                    adData.landingUrl = images.optJSONObject(0).optString("url");
                                                    adData.setMediaType(0);
                                                }
                                                JSONObject video = objData.optJSONObject("video");
                                                if (video != null) {
                                                    AdParser.parseVideo(context, adData, video, muted);
                                                }
                                                if (!adData.isVideoAd()) {
                                                    adData.bannerType = 15000;
                                                }
                                                AdParser.parseExtra(context, adData, ad, 3, radStrategy);
                                                // Items that AdParser.shouldKeep rejects are
                                                // dropped, so a list whose items are all rejected
                                                // finishes the source empty.
                                                if (AdParser.shouldKeep(context, deeplinkErrorFlag, adData, ad)) {
                                                    rewardList.add(adData);
                                                }
                                            }
                                            if (rewardList.size() > 0) {
                                                handleApiAds(ad, rewardList);
                                                return;
                                            } else {
                                                finishAdLoad(ad, 1, 0);
                                                return;
                                            }
                                        } else {
                                            finishAdLoad(ad, 1, 0);
                                            return;
                                        }
                                    }
                                }
                                finishAdLoad(ad, 1, 0);
                            } catch (Exception e) {
                                AdLog.d(TAG, "JSONException");
                                finishAdLoad(ad, 1, 0);
                            }
                        } else {
                            finishAdLoad(ad, 1, 0);
                        }
                    } catch (Exception e2) {
                    } finally {
                        ResponseUtils.closeQuietly(response);
                    }
                }
            });
        } catch (Exception e) {
            finishAdLoad(ad, 1, 0);
        }
    }

    /**
     * Bridges adapter events for one source. Load outcomes go to finishAdLoad, display events are
     * posted to the listener on the main thread, and reports, tracker clips and fau bookkeeping
     * run on the calling thread.
     */
    public final RewardAdListener createRewardCallback(final AdInfo ad) {
        return new RewardAdListener() {
            @Override
            public void onClick(AdResult result) {
                Handler h = mainHandler;
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyClick();
                    }
                });
                if (ad != null) {
                    TrackingReporter.reportAdClick(context, ad, Bounds.createZero(), ad.getPlatformAppId(), ad.getPlatformPosId());
                    if (result != null) {
                        // The tracking variant of the click report is used only when the first
                        // tracking info has at least one click URL.
                        if (ad.getTrackingInfo(0) == null || ad.getTrackingInfo(0).clickUrls == null || ad.getTrackingInfo(0).clickUrls.size() <= 0) {
                            AdReporter.reportClick(context, traceReport, result.platformType, result.platformAppId, result.platformPosId, result.requestId, traceId, result.ecpm);
                        } else {
                            AdReporter.reportClickWithTracking(context, traceReport, result.platformType, result.platformAppId, result.platformPosId, result.requestId, traceId, result.ecpm);
                        }
                    }
                    ClippingTracker adRocketTracker = ad.getTracker();
                    if (adRocketTracker != null) {
                        adRocketTracker.clipOnClick(context);
                    }
                    // The click is counted before the fau check, so getClickCount includes this
                    // click.
                    ad.markClicked();
                    boolean adFau = ad.isClickFau();
                    AdLog.d(TAG, "Click fau=" + adFau);
                    if (adFau) {
                        boolean needFau = false;
                        // A local fau record is kept only when getClickFauLocal is 1; the fau
                        // report is sent whenever isClickFau is true.
                        if (ad.getClickFauLocal() == 1) {
                            needFau = true;
                        }
                        AdLog.error(TAG, "Click fau add local=" + needFau);
                        if (needFau) {
                            FauManager.recordClickFau(appId, AdPlatformUtils.getPlatformNameOf(ad), ad.getPlatformPosId(), ad.getEcpm());
                        }
                        FauReporter.reportClickFau(context, appId, posId, ad.getPlatformAppId(), ad.getPlatformPosId(), ad.getChannelType(), ad.getClickCount());
                    }
                } else {
                    if (result != null) {
                        AdReporter.reportClick(context, traceReport, result.platformType, result.platformAppId, result.platformPosId, result.requestId, traceId, result.ecpm);
                    }
                    ErrorLog.report("reward ad onADClick Exception");
                }
            }

            @Override
            public void onShow(ReportParams bySizeInfo, AdResult result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyShow();
                    }
                });
                if (ad != null) {
                    TrackingReporter.reportAdExpose(context, ad.getTrackingInfo(0), ad.getPlatformAppId(), ad.getPlatformPosId(), bySizeInfo);
                    if (result != null) {
                        // The size-aware show report is used whenever the first tracking info
                        // exists.
                        if (ad.getTrackingInfo(0) != null) {
                            AdReporter.reportShowWithSize(context, traceReport, result.platformType, result.platformAppId, result.platformPosId, result.requestId, traceId, result.ecpm, bySizeInfo);
                        } else {
                            AdReporter.reportShow(context, traceReport, result.platformType, result.platformAppId, result.platformPosId, result.requestId, traceId, result.ecpm);
                        }
                    }
                    ClippingTracker adRocketTracker = ad.getTracker();
                    if (adRocketTracker != null) {
                        adRocketTracker.clipOnExposure(context);
                    }
                    boolean adFau = ad.isExposeFau();
                    AdLog.d(TAG, "Expose fau=" + adFau);
                    if (adFau) {
                        boolean needFau = false;
                        if (ad.getExposeFauLocal() == 1) {
                            needFau = true;
                        }
                        AdLog.error(TAG, "Expose fau add local=" + needFau);
                        if (needFau) {
                            FauManager.recordExposeFau(appId, AdPlatformUtils.getPlatformNameOf(ad), ad.getPlatformPosId(), ad.getEcpm());
                        }
                        // Adds 1 because markExposed runs only after this report, so the count
                        // sent includes the current exposure.
                        FauReporter.reportExposeFau(context, appId, posId, ad.getPlatformAppId(), ad.getPlatformPosId(), ad.getChannelType(), ad.getExposeCount() + 1);
                    }
                    ad.markExposed();
                } else {
                    if (result != null) {
                        AdReporter.reportShow(context, traceReport, result.platformType, result.platformAppId, result.platformPosId, result.requestId, traceId, result.ecpm);
                    }
                    ErrorLog.report("reward ad onADShow Exception");
                }
            }

            @Override
            public void onADClose() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyClose();
                    }
                });
            }

            @Override
            public void onADError(int errorCode) {
                AdLog.d(TAG, "ext onADError");
                // Error 100166 neither reports a failure nor finishes the source; any other code
                // counts the source as finished empty.
                if (errorCode != 100166 && ad != null) {
                    AdEventReporter.reportFail(context, ad.getSourceId(), appId, posId, 4, 1, ad.getPlatformAppId(), ad.getPlatformPosId(), -1);
                    finishAdLoad(ad, 1, 0);
                }
            }

            @Override
            public void onADCached() {
                AdLog.d(TAG, "ext onADCached");
                // A source that loads after the round was decided is reported as failed with
                // 100173 and finishes with result 0.
                if (timedOut) {
                    try {
                        if (ad != null) {
                            AdEventReporter.reportFail(context, ad.getSourceId(), appId, posId, 4, 1, ad.getPlatformAppId(), ad.getPlatformPosId(), 100173);
                        }
                        finishAdLoad(ad, 1, 0);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        if (ad != null) {
                            AdEventReporter.reportSuccess(context, ad.getSourceId(), appId, posId, 4, 1, ad.getPlatformAppId(), ad.getPlatformPosId(), 1);
                        } else {
                            ErrorLog.report("reward ad onADCached Exception");
                        }
                    } catch (Exception e2) {
                    }
                    // Result 1 makes this source a candidate for selectBestAd.
                    finishAdLoad(ad, 1, 1);
                }
            }

            @Override
            public void onShowFailed(int code) {
                // postError already posts to the main thread, so no extra post is needed here.
                postError(code);
            }

            @Override
            public void onReward() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyReward();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyVideoComplete();
                    }
                });
            }

            private void notifyVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            private void notifyClose() {
                if (listener != null) {
                    listener.onADClose();
                }
            }

            private void notifyClick() {
                if (listener != null) {
                    listener.onADClick();
                }
            }

            private void notifyShow() {
                if (listener != null) {
                    listener.onADShow();
                }
            }

            private void notifyReward() {
                if (listener != null) {
                    listener.onReward();
                }
            }
        };
    }

    /**
     * The adapter is stored on the AdInfo before loading so showAd can later call show on it. A
     * source in a failed fau state goes through callback.onADError(102006), which finishes it
     * empty without a request.
     */
    public final void loadCoRewardVideo(AdInfo adInfo, RewardAdapter rewardAdapter) {
        AdLog.d(TAG, "getCoRewardVideoAd");
        try {
            RewardAdListener callback = createRewardCallback(adInfo);
            AdConfig reqParams = buildRequestParams(adInfo);
            adInfo.setRewardAdapter(rewardAdapter);
            String requestType = AdPlatformUtils.getPlatformNameOf(adInfo);
            if (FauManager.isFauFailed(appId, requestType, adInfo.getPlatformPosId(), adInfo.getEcpm())) {
                AdLog.error(TAG, requestType + " fau failed");
                callback.onADError(102006);
            } else {
                rewardAdapter.load(reqParams, callback);
            }
        } catch (Throwable t) {
            // Any throw while building or starting the request counts the source as finished
            // empty.
            finishAdLoad(adInfo, 1, 0);
        }
    }

    /**
     * Every caller passes loadStatus 1, which marks the source as finished; renderStatus 1 means
     * it has an ad and 0 means it has none. The call then checks whether the round is complete.
     */
    public final void finishAdLoad(AdInfo adInfo, int loadStatus, int renderStatus) {
        if (adInfo != null) {
            adInfo.setLoadStatus(loadStatus);
            adInfo.setLoadResult(renderStatus);
        }
        checkAllTasksFinished();
    }

    /**
     * adInfo may be null. The source-specific fields are then left unset, and AdConfigFiller.fillConfig
     * still runs last.
     */
    public final AdConfig buildRequestParams(AdInfo adInfo) {
        AdConfig reqParams = new AdConfig();
        reqParams.setContext(context);
        reqParams.setDeviceId(HashUtil.getDeviceId(context));
        reqParams.setRenderType(adMode);
        reqParams.setMuted(muted);
        // The personalization state is read from the SDK instance each time, so a change applies
        // to the next request.
        reqParams.setPersonalizedState(GaltedorSDK.getInstance().getPersonalizedState());
        reqParams.setYaoDisableSensor(yaoDisableSensor);
        reqParams.setInteractionConfig(AdParams.buildInteractionParams(context, triggerStyle, interactionType, flagEnabled));
        reqParams.setCustomData(DeviceInfoProvider.getInstance(context).getCustomData());
        reqParams.setDeviceIds(DeviceInfoProvider.getInstance(context).getOaid(), DeviceInfoProvider.getInstance(context).getImei(), DeviceInfoProvider.getInstance(context).getOaid(), DeviceInfoProvider.getInstance(context).getAndroidId(), DeviceInfoProvider.getInstance(context).getMacAddress(), DeviceInfoProvider.getInstance(context).getIpAddress());
        if (adInfo != null) {
            reqParams.setAppId(adInfo.getPlatformAppId());
            reqParams.setPosId(adInfo.getPlatformPosId());
            reqParams.setAdWidth(adInfo.getWidth());
            reqParams.setAdHeight(adInfo.getHeight());
            // The source's ecpm is sent as the base price, with its bid type as the price type.
            reqParams.setBasePrice(adInfo.getEcpm());
            reqParams.setPriceType(adInfo.getBidType());
            reqParams.setExtraData(adInfo.extraData);
            reqParams.setTemplateType(adInfo.templateId);
            reqParams.setOrientation(adMode);
        }
        // AdConfigFiller runs last, so it can override any value set above.
        AdConfigFiller.fillConfig(adInfo, reqParams);
        return reqParams;
    }

    @Override
    public void sendWinNotification(int ecpm) {
        try {
            if (currentAd != null) {
                AdLog.d(TAG, "sendWinNotification");
                AdManager.sendWin(context, currentAd, ecpm);
                return;
            }
            AdLog.error(TAG, "sendWinNotification no data");
        } catch (Exception e) {
        }
    }

    @Override
    public void sendLossNotification(int n_price, int n_status) {
        try {
            if (currentAd != null) {
                AdManager.sendLoss(context, currentAd, n_price, n_status);
            }
        } catch (Exception e) {
        }
    }

    public void destroy() {
        // The listener is cleared first, so callbacks already posted to mainHandler find null and
        // do nothing.
        listener = null;
        AdLog.d(TAG, "onDestroy");
        releaseAds(baseAds);
        try {
            baseAds.clear();
        } catch (Exception e) {
        }
        BaseAdData base = currentAd;
        if (base != null) {
            // The winner is released separately, since a shown winner may no longer be in baseAds.
            base.release();
        }
        // Drops this manager's entry in RewardAdCache, which showApiAd2 added under the same
        // manager.
        RewardAdCache.getInstance().releasePage(this);
        // A null context makes a later loadAd post 102006 instead of loading.
        context = null;
    }

    @Override
    public void onDispose() {
    }
}
