/*
 * Loads native ads for one placement in two stages: first a placement config, then one bid load
 * for each source the config lists. loadAd runs guard checks, may start from a cached config, and
 * requests a fresh config. parseConfig decrypts that config, stores its settings, rebuilds bidList
 * and posts switchToCoSdkAd, which runs an AdLoadTask for each entry through either a second HTTP
 * request or a platform AdLoader. Every load outcome passes through onApiLoadResult into
 * checkAllFinish, which races a posted timeout runnable; the shared timedOut flag lets only one of
 * them deliver. The listener receives ads or an error code on MainHandler.
 */
package app.nativead2;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.bid.MhIBidding;
import com.galtedor.adsdk.comm.FileUtils;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.AdConfigFiller;
import com.galtedor.adsdk.comm.AdParser;
import com.galtedor.adsdk.comm.AdParams;
import com.galtedor.adsdk.comm.HashUtil;
import com.galtedor.adsdk.comm.AdSessionManager;
import com.galtedor.adsdk.comm.RequestFrequencyLimit;
import com.galtedor.adsdk.comm.MainHandler;
import com.galtedor.adsdk.comm.FauManager;
import com.galtedor.adsdk.comm.CrashGuard;
import com.galtedor.adsdk.comm.SharedInteractionSupport;
import com.galtedor.adsdk.comm.AdConfigParser;
import com.galtedor.adsdk.comm.RequestFactory;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.NetworkUtils;
import com.galtedor.adsdk.comm.CacheUtils;
import com.galtedor.adsdk.comm.LoadTracker;
import com.galtedor.adsdk.comm.ConfigCrypto;
import com.galtedor.adsdk.comm.HttpClientHolder;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.comm.DeviceInfoProvider;
import com.galtedor.adsdk.comm.ApiAdButtonText;
import com.galtedor.adsdk.comm.ConfigManager;
import com.galtedor.adsdk.comm.AdManager;
import com.galtedor.adsdk.comm.ResponseUtils;
import app.permission.DensityUtil;
import com.galtedor.adsdk.comm.AdEventReporter;
import com.galtedor.adsdk.nativ.NativeAdData;

import model.AdConfig;
import ad.feed.AdLoadListener;
import ad.feed.AdLoader;
import ad.feed.AdLoaderFactory;
import ad.feed.NativeAdItem;
import ad.request.AdApi;
import ad.request.AdPlatformUtils;
import ad.request.ClippingTracker;
import ad.request.TextWithCode;

import app.preload.PerLoadManager;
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

public class NativeBidLoader implements MhIBidding {
    private final int defaultCode = 0;

    static final String TAG = GaltedorSDK.logPrefix + "NAI";

    /**
     * Holds one AdInfo for each bid source in the last config that parsed successfully.
     * parseConfig replaces its contents, and each entry's load status decides when checkAllFinish
     * may select ads.
     */
    private List<AdInfo> bidList;


    /**
     * When this is non-null, each setter below also pushes its new value onto this ad straight
     * away. Otherwise the value is only stored for ads built later.
     */
    public AdInfo currentAd = null;

    /**
     * Defaults to 1 when the shorter constructor is used. It is sent with both the config and API
     * requests and caps selection in NativeAdUtil.selectAds; a value of zero makes loadAd fail
     * with 100004.
     */
    private int adCount = 1;
    /**
     * Applied to ads as setSkippable and, for API ads, also passed to AdParser.parseVideo.
     */
    private boolean adEnabled = true;
    private boolean mute = true;
    private int adWidth = 0;
    private int adHeight = 0;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * These three stay at -1 until their setter is called. After that they hold 1 or 0 and are
     * passed to AdParams for every ad built later.
     */
    private int clickViewState = -1;
    private int adViewState = -1;
    private int interactionState = -1;


    /**
     * Stays at -1 until setPageType is called; it is passed to AdParams click and auto-play
     * handling.
     */
    private int pageType = -1;

    /**
     * reqId comes from the config's "reqid" field, and requestId is generated anew on each
     * successful parse. Both go into ad selection and every AdReporter call for the round.
     */
    private String reqId;
    private String requestId;

    /**
     * Passed unchanged to every AdParams call. Changing it does not reapply anything to currentAd.
     */
    private boolean needCheck = true;

    private String posId;
    private String sdkId;

    private NativeAd2.NativeAdListener2 listener;

    private Context context;

    /**
     * Delay in milliseconds before timeoutRunnable fires. The config's "timeout" value replaces
     * it, and a missing or non-positive value falls back to 2000.
     */
    private int timeout = 2000;
    /**
     * Set when the timeout fires or when checkAllFinish completes the round. While it is set, late
     * API and platform results are dropped. startTimeoutCheck clears it at the start of the next
     * round.
     */
    private boolean timedOut = false;
    /**
     * Only the API-path request in loadApiCoAd sends this value, so it must be set before loadAd
     * to take effect.
     */
    private String reqParam = "";
    /**
     * Read from "is_deeplinkfailed_error" and passed to AdParser.shouldKeep when API ads are
     * filtered.
     */
    private int deeplinkFailError = 0;
    private int reportPriceFailed = 0;
    /**
     * Version ranges by type code, read from the config. It stays null until a config carries a
     * non-empty "extsdk_interaction_support" array, and a later config without that array leaves
     * the previous list in place.
     */
    private ArrayList<TextWithCode> extSdkList;
    /**
     * These values come from the decrypted config in parseConfig. Because optInt is used, any key
     * missing from the config leaves 0.
     */
    private int interactionType = 0;
    private int extInteractionType = 0;
    private int yaoSpeed = 0;
    private int yaoTriggerTime = 0;
    private int flowerConfig = 0;
    private int flowerImageTriggerTime = 0;
    private int flowerVideoTriggerTime = 0;
    private int clickDownloadCompliance = 0;
    private int adDownloadCompliance = 0;
    private int autoPlayMobile = 0;
    private int radstSwitch = 0;
    private int ecpmType = 0;
    private int yaoDisableSensor = 0;
    private int traceReport = 0;

    /**
     * Delegates everything else to the other constructor, then replaces its default adCount of 1.
     */
    public NativeBidLoader(Context context, String sdkId, String posId, int adCount, int adWidth, int adHeight, NativeAd2.NativeAdListener2 listener) {
        this(context, sdkId, posId, adWidth, adHeight, listener);
        this.adCount = adCount;
    }

    /**
     * adWidth -1 means "use the screen width", converted through DensityUtil.toDp. adHeight -2 becomes 0.
     * Exceptions here are swallowed, so construction never fails on display lookup.
     */
    public NativeBidLoader(Context context, String sdkId, String posId, int adWidth, int adHeight, NativeAd2.NativeAdListener2 listener) {
        bidList = new ArrayList<AdInfo>();
        this.listener = listener;
        this.context = context;
        this.sdkId = sdkId;

        this.posId = posId;
        this.adWidth = adWidth;
        this.adHeight = adHeight;

        try {
            AdLog.d(TAG, "posId=" + posId);
            WindowManager wm;
            DisplayMetrics dm;

            if (context != null && this.adWidth == -1) {
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                this.adWidth = DensityUtil.toDp(context, dm.widthPixels);
            }
            if (this.adHeight == -2) {
                this.adHeight = 0;
            }

            // The screen size is kept in raw pixels, while an adWidth of -1 is converted to dp
            // above.
            if (context != null) {
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
            // These two calls sit inside the same try as the display lookup, so an exception from
            // that lookup also skips the config load and the session start.
            ConfigManager.getInstance(this.context).load();
            AdSessionManager.getInstance().start(sdkId, posId);

        } catch (Exception e) {
        }

    }

    /**
     * The stored value reaches later ads through applyAdConfig; currentAd is updated at once.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
        if (currentAd != null) {
            currentAd.setMuteVisible(mute);
        }
    }

    @Override
    public void sendWinNotification(int secondPrice) {
    }


    @Override
    public void sendLossNotification(int winnerPrice, int lossReason) {
    }


    /**
     * Builds the AdConfig that loadCoNative hands to a platform AdLoader. Loader-wide settings and
     * device data are filled first, and AdConfigFiller.fillConfig runs last with the entry's own
     * data.
     */
    private AdConfig buildAdParams(AdInfo item0) {
        AdConfig adConfig = new AdConfig();
        adConfig.setContext(context);
        adConfig.setAdCount(adCount);
        adConfig.setDeviceId(HashUtil.getDeviceId(context));
        adConfig.setAdEnabled(adEnabled);
        adConfig.setAutoPlayPolicy(AdParams.buildClickParams(context, pageType, autoPlayMobile, needCheck));
        adConfig.setExtInteractionType(extInteractionType);
        adConfig.setAdWidth(adWidth);
        adConfig.setAdHeight(adHeight);
        adConfig.setDeviceIds(DeviceInfoProvider.getInstance(context).getImei(), DeviceInfoProvider.getInstance(context).getOaid(),
                DeviceInfoProvider.getInstance(context).getImei(), DeviceInfoProvider.getInstance(context).getAndroidId(),
                DeviceInfoProvider.getInstance(context).getMacAddress(), DeviceInfoProvider.getInstance(context).getIpAddress());
        adConfig.setCustomData(DeviceInfoProvider.getInstance(context).getCustomData());
        adConfig.setSdkState(GaltedorSDK.getInstance().getPersonalizedState());
        adConfig.setInteractionConfig(AdParams.buildInteractionParams(context, interactionState, interactionType, needCheck));
        AdConfigFiller.fillConfig(item0, adConfig);
        return adConfig;
    }


    public void setPageType(int pageType) {
        this.pageType = pageType;
        if (currentAd != null) {
            AdParams.applyClickParams(context, currentAd, pageType, autoPlayMobile, needCheck);
        }
    }

    /**
     * The value is read when loadApiCoAd builds its request, not when it is set.
     */
    public void setReqParam(String reqParam) {
        this.reqParam = reqParam;
    }




    /**
     * Reports a copy of the list, so later changes to bidList, such as the clear in parseConfig,
     * do not alter the list AdManager.reportAll receives. Exceptions are ignored so that reporting
     * cannot stop delivery.
     */
    private void reportAdList(final List<AdInfo> slist) {
        try {
            ArrayList<AdInfo> tList = new ArrayList<AdInfo>(slist);
            AdManager.reportAll(tList);
        } catch (Exception e) {
        }
    }

    public void setClickViewState(boolean clickViewState) {
        this.clickViewState = clickViewState ? 1 : 0;
        if (currentAd != null) {
            AdParams.applyCloseParams(context, currentAd, this.clickViewState, clickDownloadCompliance, needCheck);
        }
    }




    /**
     * Synchronized together with onTimeOut, so the completion check and the timeout can never
     * interleave. It returns true only when ads were selected and posted to the listener.
     */
    private synchronized boolean checkAllFinish() {
        if (timedOut) {
            AdLog.c(TAG, "time out abort result");
            return false;
        }
        try {
            if (bidList == null) {
                return false;
            }
            int finishCount = 0;
            for (int i = 0; i < bidList.size(); i++) {
                AdInfo sdk0 = bidList.get(i);
                int loadFlag = sdk0.getLoadStatus();
                // Status 1 means finished. onApiLoadResult always writes 1, so an entry counts
                // here once any outcome, success or failure, has been recorded for it.
                if (loadFlag == 1) {
                    finishCount++;
                }
            }
            // For example, with three entries and two finished, 2 != 3 and the round keeps
            // waiting. When the third reports, 3 == 3 and selection runs.
            if (finishCount == bidList.size()) {
                // The timeout is cancelled before selecting. This sets timedOut, so any later
                // platform callback or an already queued timer is ignored for this round.
                cancelTimeoutTask();
                List<NativeAdData> adList = NativeAdUtil.selectAds(this.context, posId, reqId, requestId, bidList, adCount, ecpmType);
                reportAdList(bidList);
                // All entries finished but none produced a usable ad, so the listener receives
                // 102006 through reportConfigError.
                if (adList == null || adList.isEmpty()) {
                    AdLog.d(TAG, "task all finish  no result");
                    reportConfigError();
                    AdReporter.w(context, traceReport, posId, 2, reqId, requestId);
                } else {
                    AdLog.d(TAG, "task all finish  get data return");
                    notifyAdLoaded(adList);
                    AdReporter.h(context, traceReport, posId, 2, AdPlatformUtils.getPlatformCodes(adList), reqId, requestId);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Posted by scheduleTimeout with the configured delay and removed again by cancelTimeoutTask
     * when the round completes first.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                AdLog.d(TAG, "destTimeOutForSdkList exe");
                onTimeOut();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Delivers whatever the entries that have already succeeded hold, without waiting for the
     * others.
     */
    private synchronized void onTimeOut() {
        AdLog.c(TAG, "task time out task run");
        if (timedOut) {
            AdLog.d(TAG, "task time out task run return");
            return;
        }
        // The flag is set before selection runs. Results that arrive later then abort in
        // checkAllFinish, in loadApiCoAd, or in the bid listener's onADLoaded.
        timedOut = true;
        try {
            if (bidList == null) {
                return;
            }
            List<NativeAdData> adList = NativeAdUtil.selectAds(this.context, posId, reqId, requestId, bidList, adCount, ecpmType);
            reportAdList(bidList);
            // If no ad is usable at timeout time, the listener receives 100173, the same code used
            // when selection throws.
            if (adList == null || adList.isEmpty()) {
                AdLog.d(TAG, "task time out  no result");
                reportError(100173);
                AdReporter.w(context, traceReport, posId, 2, reqId, requestId);
                return;
            } else {
                AdLog.d(TAG, "task time out  get data return");
                notifyAdLoaded(adList);
                AdReporter.h(context, traceReport, posId, 2, AdPlatformUtils.getPlatformCodes(adList), reqId, requestId);
            }
        } catch (Exception e) {
            AdLog.c(TAG, "dest time out no ad error");
            reportError(100173);
        }

    }

    /**
     * Destroys each non-null wrapper in turn. Exceptions are swallowed, so a failing destroy also
     * skips the wrappers after it.
     */
    private void destroyAdList(List<NativeAdItem> adWrapperList) {
        try {
            if (adWrapperList.size() > 0) {
                for (NativeAdItem wrapper : adWrapperList) {
                    if (wrapper != null) {
                        wrapper.destroy();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The stored value reaches later ads through applyAdConfig; currentAd is updated at once.
     */
    public void setAdViewState(boolean adViewState) {
        this.adViewState = adViewState ? 1 : 0;
        if (currentAd != null) {
            AdParams.applyDownloadParams(context, currentAd, this.adViewState, adDownloadCompliance, needCheck);
        }
    }

    /**
     * Releases the entries before clearing, so the platform loaders they hold are handed to AdManager.releaseAll
     * first.
     */
    public void clearAdList() {
        releaseAdList(bidList);
        try {
            if (bidList != null && bidList.size() > 0) {
                bidList.clear();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Hands the list to AdManager.releaseAll. clearAdList passes bidList itself, while parseConfig
     * passes a copy.
     */
    private void releaseAdList(List<AdInfo> adSdkList) {
        AdManager.releaseAll(adSdkList);
    }

    /**
     * The value only affects AdParams calls made after this point; it is not pushed to currentAd.
     */
    public void setNeedCheck(boolean check) {
        this.needCheck = check;
    }



    /**
     * Returns true only when an unexpired cached config for posId decodes to text that parseConfig
     * accepts. A true result means bid loading has already been scheduled from the cache.
     * report=false keeps cache failures away from the listener, and loadLast=true selects the
     * cached-config report.
     */
    private boolean readLocalCache() {
        AdLog.d(TAG, "handleLocalHttpResponse");
        try {
            if (context == null || context.getExternalCacheDir() == null) {
                AdLog.d(TAG, "not exist  ExternalCache");
                return false;
            }
            File filePath = CacheUtils.getConfigFile(this.context, posId);
            if (filePath == null) {
                AdLog.d(TAG, "save filePath=null");
                return false;
            } else if (!FileUtils.exists(filePath.getAbsolutePath())) {
                AdLog.d(TAG, "not exist  file");
                return false;

            } else if (FileUtils.isExpired(filePath)) {
                AdLog.c(TAG, "filePath is Expire");
                return false;

            } else {
                // Reverses the FileUtils.encode applied in writeConfigFile.
                String content = FileUtils.decode(FileUtils.readBytes(filePath.getAbsolutePath()));
                if (TextUtils.isEmpty(content)) {
                    AdLog.d(TAG, "content is null");
                    return false;
                }
                AdLog.d(TAG, "use last cfg");
                return parseConfig(content, false, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Reports 102006 to the listener. checkAllFinish uses it when every entry finished without a
     * usable ad.
     */
    private void reportConfigError() {
        reportError(102006);
        AdLog.c(TAG, "error code=102006");
    }

    /**
     * Guards run in a fixed order and each reports its own code: zero count 100004, no context
     * 102006, crash window 100178, SDK not initialised 100161, frequency limit 102007, sdkId
     * blocked by FauManager 102006, offline 100503. Preloading starts only after the first four checks
     * pass.
     */
    public void loadAd() {
        LoadTracker.startLoad(posId);
        AdLog.d(TAG, "load ad PosId=" + posId);
        if (adCount == 0) {
            AdLog.c(TAG, "ad count = 0");
            reportError(100004);
            return;
        }else if (context == null) {
            AdLog.c(TAG, "context =null");
            reportError(102006);
            return;
        }else if (CrashGuard.isInCrashTime(context)) {
            AdLog.c(TAG, "in crash time");
            reportError(100178);
            CacheUtils.clearCache(context);
            return;
        }else if(!GaltedorSDK.getInstance().isStarted()){
            AdLog.c(TAG, "sdk not init finish");
            reportError(100161);
            return;
        }
        // Preloading runs before the frequency, blocked-sdkId and network checks, so it still
        // happens when one of those checks rejects the load.
        PerLoadManager.getInstance().preLoad(context);
        if (!RequestFrequencyLimit.getInstance().mayRequest()) {
            AdLog.c(TAG, "limit frequency");
            reportError(102007);
            return;

        } else if (FauManager.isFauActive(sdkId)) {
            AdLog.c(TAG, "sdk in fau=" + sdkId);
            reportError(102006);
            return;

        } else if (!NetworkUtils.isOnline(context)) {
            AdLog.c(TAG, "network is not online");
            reportError(100503);
            return;
        }
        boolean loadCache = false;
        try {

            // Records the time with RequestFrequencyLimit before the request is sent.
            RequestFrequencyLimit.getInstance().recordRequest(System.currentTimeMillis());
            // The cache is read before the network request. Its result decides below whether the
            // network response is parsed and whether network failures are reported.
            loadCache = readLocalCache();

            String sdkUrl = AdApi.getInstance().getSdkUrl();

            AdLog.d(TAG, "get cfg  net");
            // Builds the config request for this placement with type 0 and the requested ad count.
            String sub = AdApi.getInstance().buildAdRequest(this.context, sdkId,
                    posId, 0, adCount);

            Request request = RequestFactory.create(context, sdkUrl, sub);
            final Call call = HttpClientHolder.getClient().newCall(request);

            LoadTracker.getInstance().markLoading(posId);
            // The cache result is copied into a final local so the asynchronous callback can read
            // it.
            final boolean useLast = loadCache;
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        AdLog.b(TAG, "get cfg  onFailure, e:", e);
                        // When the cache has already started a round, a network failure is not
                        // reported to the listener.
                        if (!useLast) {
                            reportError(100174);
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        AdLog.d(TAG, "get cfg code: " + response.code());
                        if (response.code() == 200) {
                            try {
                                // The response is saved to the cache even when the cache was
                                // already used, so the next loadAd can start from this fresher
                                // config.
                                String responseData = response.body().string();
                                writeConfigFile(responseData);
                                // When the round was started from the cache, the fresh config is
                                // not parsed now. It only takes effect through the cache on a
                                // later load.
                                if (useLast) {
                                    AdLog.d(TAG, "get cfg use last");
                                    return;
                                }
                                AdLog.d(TAG, "get cfg use net");
                                // report=true sends any config error to the listener, and
                                // loadLast=false selects the network-config report.
                                parseConfig(responseData, true, false);
                            } catch (Exception e) {
                                AdLog.d(TAG, "get cfg Exception");
                                if (!useLast) {
                                    reportError(100170);
                                }
                            }


                        } else if (!useLast) {
                            reportError(100174);
                        }
                    } catch (Exception e) {
                    } finally {
                        // The response is closed on every path, including the early return for a
                        // cached round.
                        ResponseUtils.closeQuietly(response);
                    }
                }
            });


        } catch (Exception e) {
            // An exception while building or sending the request only reaches the listener when
            // the cache did not start a round.
            if (!loadCache) {
                reportError(100174);
            }
        }
        // enqueue returns at once, so this runs before the config response arrives.
        LoadTracker.endLoad(posId);
    }

    /**
     * timedOut is set before the callback is removed. If the timer has already been taken off the
     * queue, onTimeOut then sees the flag and returns without delivering.
     */
    private void cancelTimeoutTask() {
        timedOut = true;
        try {
            MainHandler.getInstance().removeCallbacks(timeoutRunnable);
        } catch (Exception e) {

        }
    }

    /**
     * The response is parsed as JSON first, so text that is not JSON throws, is swallowed, and
     * never replaces the cached file. What gets written is the re-serialized JSON, encoded for
     * readLocalCache to decode.
     */
    private void writeConfigFile(String responseData) {
        try {
            if (context == null || context.getExternalCacheDir() == null) {
                return;
            }
            AdLog.e(TAG, "get new cfg=" + responseData);
            JSONObject json = new JSONObject(responseData);
            File f0 = CacheUtils.getConfigFile(this.context, posId);
            if (f0 == null) {
                AdLog.c(TAG, "save cfg dir fail");
                return;
            }
            File dir = f0.getParentFile();
            if (dir != null) {
                // Creates the cache directory when it does not exist yet, so the write below can
                // succeed.
                dir.mkdirs();
            }
            boolean rs = FileUtils.writeFile(f0.getAbsolutePath(),
                    FileUtils.encode(json.toString()));
            AdLog.d(TAG, "save cfg result=" + rs);
        } catch (Exception e) {
        }
    }

    private void scheduleTimeout() {
        try {
            MainHandler.getInstance().postDelayed(timeoutRunnable, timeout);
            AdLog.d(TAG, "send time out =" + timeout);

        } catch (Exception e) {

        }
    }

    /**
     * Posts switchRunnable to MainHandler instead of calling it, so parseConfig finishes before
     * any entry starts loading.
     */
    private void scheduleSwitchToCoSdk() {
        try {
            MainHandler.getInstance().post(switchRunnable);
            AdLog.d(TAG, "switchToCoSdk");

        } catch (Exception e) {

        }
    }

    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                AdLog.d(TAG, "switchToCoSdk exe");
                switchToCoSdkAd();
            } catch (Exception e) {
            }
        }
    };


    /**
     * Maps null or empty text to "" and returns anything else unchanged; for example, null gives
     * "" and "abc" stays "abc".
     */
    private String nonEmptyOrEmpty(String message) {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return "";
    }


    /**
     * Errors are posted through MainHandler rather than raised on the calling thread. Nothing is
     * posted when there is no listener.
     */
    private void reportError(final int error) {
        if (listener != null) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onADError(error);
                    }
                }

            });

        }
    }


    /**
     * Runs on MainHandler after parseConfig. An empty bidList reports 100172, and nothing is
     * loaded.
     */
    private void switchToCoSdkAd() {
        AdLog.d(TAG, "switchToCoSdkAd exe");
        try {
            if (bidList.size() <= 0) {
                AdLog.d(TAG, "switchToCoSdkAd return");
                reportError(100172);
                return;
            }

            AdLog.d(TAG, "switchToCoSdkAd, sdk len: " + bidList.size() + "  timeout =" + timeout);
            // The timeout is armed before any task is dispatched, so every entry's load falls
            // within the timed window.
            startTimeoutCheck();

            for (int i = 0; i < bidList.size(); i++) {
                AdInfo item0 = bidList.get(i);
                AdLoadTask task0 = new AdLoadTask(item0);
                // platform "18" is loaded on the main thread, all others on the worker pool
                if (item0.getRenderType() == 0 || !item0.getSdkCode().equals("18")) {
                    // Entries with render type 0 take this branch whatever their code, and so does
                    // any other entry whose code is not "18".
                    ExecutorPool.getExecutor().execute(task0);
                } else {
                    MainHandler.getInstance().post(new AdLoadTask(item0));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * One task per bidList entry. Every path it starts ends in onApiLoadResult for that entry,
     * either directly or through the HTTP callback or the platform listener.
     */
    public class AdLoadTask implements Runnable {
        private AdInfo ad;

        public AdLoadTask(AdInfo ad) {
            this.ad = ad;
        }

        @Override
        public void run() {
            try {
                // Entries with o2() == 0 go to the API path. All others need HashUtil.isExtAarAvailable() and a known
                // l2() code. Otherwise the entry is marked finished with no result, so the round
                // can still complete.
                if (ad.getRenderType() == 0) {
                    loadApiCoAd(ad);
                } else if (HashUtil.isExtAarAvailable()) {
                    if (ad.getSdkCode().equals("1")) {
                        AdLog.d(TAG, "getGDTCoNativeUnifiedAD");
                        loadCoNative(ad, AdLoaderFactory.createRewardLoader());
                    } else if (ad.getSdkCode().equals("19")) {
                        AdLog.d(TAG, "getJDCoNativeAd");
                        loadCoNative(ad, AdLoaderFactory.createSplashLoader());
                    } else if (ad.getSdkCode().equals("43")) {
                        AdLog.d(TAG, "getTnxCoNativeAD");
                        loadCoNative(ad, AdLoaderFactory.createFeedLoader());
                    } else if (ad.getSdkCode().equals("8")) {
                        AdLog.d(TAG, "getBaiDuCoNativeAd");
                        loadCoNative(ad, AdLoaderFactory.createBannerLoader());
                    } else if (ad.getSdkCode().equals("14")) {
                        AdLog.d(TAG, "getKSCoNativeAd");
                        loadCoNative(ad, AdLoaderFactory.createNativeLoader());
                    } else if (ad.getSdkCode().equals("2")) {
                        AdLog.d(TAG, "getCsjCoNativeAd");
                        loadCoNative(ad, AdLoaderFactory.createInterstitialLoader());
                    } else if (ad.getSdkCode().equals("18")) {
                        AdLog.d(TAG, "getQyCoNativeAd");
                        loadCoNative(ad, AdLoaderFactory.createDrawLoader());
                    } else {
                        onApiLoadResult(ad, 1, 0);
                    }
                } else {
                    onApiLoadResult(ad, 1, 0);
                }
            } catch (Exception e) {
                onApiLoadResult(ad, 1, 0);
            }

        }
    }


    /**
     * Copies the loader's current display and interaction settings onto one ad; a null ad is
     * ignored. API ads always get this before parsing, while platform ads get it only when
     * SharedInteractionSupport accepts them.
     */
    public void applyAdConfig(BaseAdData adData) {
        if (adData != null) {
            AdLog.d(TAG, "setAdcfg");
            adData.setSkippable(adEnabled);
            adData.setMuteVisible(mute);
            AdParams.applyClickParams(context, adData, pageType, autoPlayMobile, needCheck);
            AdParams.applyShakeParams(context, adData, interactionState, interactionType, yaoSpeed, yaoTriggerTime, 0, needCheck);
            AdParams.applyExtInteractionType(adData, extInteractionType);
            AdParams.applyCloseParams(context, adData, clickViewState, clickDownloadCompliance, needCheck);
            AdParams.applyDownloadParams(context, adData, adViewState, adDownloadCompliance, needCheck);
        }
    }


    /**
     * Loads one render-type-0 entry through a second HTTP request. Every outcome marks the entry
     * finished, except a response that arrives after the timeout.
     */
    private void loadApiCoAd(final AdInfo item0) {
        AdLog.d(TAG, "getApiCoAd");
        try {
            // Without any device identifiers, no request is sent and the entry is marked finished
            // with no result.
            if (!DeviceInfoProvider.getInstance(context).hasDeviceIds(context)) {
                AdLog.c(TAG, "no oaid or imei");
                onApiLoadResult(item0, 1, 0);
                return;
            }
            String apiUrl = AdApi.getInstance().getApiUrl();
            String sub = AdApi.getInstance().buildApiAdRequest(context, sdkId, posId, item0.getPlatformAppId(), item0.getPlatformPosId(), 0, adCount, reqParam);
            Request request = RequestFactory.create(context, apiUrl, sub);
            HttpClientHolder.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AdLog.b(TAG, "onFailure getApiCoAd e:", e);
                    onApiLoadResult(item0, 1, 0);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        AdLog.d(TAG, "code: " + response.code());
                        if (response.code() == 200) {
                            try {
                                String responseData = response.body().string();
                                JSONObject json = new JSONObject(responseData);
                                int ret = json.optInt("ret");
                                AdLog.d(TAG, "ret:" + ret + "  msg=" + json.optString("msg"));
                                AdLog.e(TAG, "response=" + responseData);
                                if (ret == 0) {
                                    JSONObject dataJson = json.optJSONObject("data");
                                    if (dataJson != null) {
                                        // Expects the ads under data.<posId>.list. If the posId
                                        // object or the list is missing, an exception is thrown,
                                        // the catch below handles it, and it counts as a failed
                                        // load.
                                        JSONArray adJsons = dataJson.optJSONObject(posId).optJSONArray("list");
                                        List<NativeAdData> adList = new ArrayList<NativeAdData>();
                                        // only the first video ad of a response is kept
                                        boolean videoAdded = false;
                                        for (int i = 0; i < adJsons.length(); i++) {
                                            NativeAdData ad = new NativeAdData(context, item0);
                                            ad.placementId = item0.getSourceId();
                                            ad.requestId = IdGenerator.a();
                                            ad.posId = posId;
                                            ad.backupBucket = traceReport;
                                            ad.bucket = item0.getSourceName();
                                            // Shared settings are applied before
                                            // AdParser.parseItem, so anything parseItem sets
                                            // afterwards takes precedence on the same ad.
                                            applyAdConfig(ad);
                                            JSONObject adJson = adJsons.getJSONObject(i);
                                            AdParser.parseItem(context, item0, ad, adJson, json);
                                            // Records the price as parsed, before applyBidValue
                                            // below sets the bid value.
                                            ad.originalPrice = ad.getPrice();
                                            JSONArray imgJsons = adJson.optJSONArray("imgs");
                                            // Only the first image supplies the landing URL and
                                            // the image size.
                                            if (imgJsons != null && imgJsons.length() > 0) {
                                                ad.landingUrl = imgJsons.optJSONObject(0).optString("url");
                                                int imgWidth = imgJsons.optJSONObject(0).optInt("width");
                                                ad.imageHeight = imgJsons.optJSONObject(0).optInt("height");
                                                ad.imageWidth = imgWidth;
                                            }
                                            ad.reportKey = ApiAdButtonText.of(ad);
                                            if (item0 != null) {
                                                ad.platformAppId = item0.getPlatformAppId();
                                                ad.platformPosId = item0.getPlatformPosId();
                                            }
                                            // Every API ad gets index 1, while platform ads are
                                            // numbered from 0 in the bid listener.
                                            ad.adIndex = 1;
                                            ad.setMediaType(0);
                                            JSONObject videoJson = adJson.optJSONObject("video");
                                            if (videoJson != null) {
                                                if (videoAdded) {
                                                    continue;
                                                }
                                                AdParser.parseVideo(context, ad, videoJson, adEnabled);
                                                videoAdded = true;
                                            }
                                            // Landscape ads get 0 and all others get 1. For
                                            // example, width 1280 and height 720 gives 0, while
                                            // 720 by 1280, or equal sides, gives 1.
                                            if (ad.getWidth() > ad.getHeight()) {
                                                ad.retryCount = 0;
                                            } else {
                                                ad.retryCount = 1;
                                            }
                                            AdParser.parseExtra(context, ad, item0, 2, radstSwitch);
                                            NativeAdUtil.applyBidValue(ad, AdManager.getPriceOf(item0, ad));
                                            // Ads that AdParser.shouldKeep rejects are dropped. The result
                                            // counts as a load only if at least one ad passes.
                                            if (AdParser.shouldKeep(context, deeplinkFailError, ad, item0)) {
                                                adList.add(ad);
                                            }
                                        }
                                        if (adList.size() > 0) {
                                            // Once timedOut is set the round has ended. The kept
                                            // ads are dropped, and the entry is left unmarked.
                                            if (timedOut) {
                                                AdLog.d(TAG, "time out api abort");
                                                return;
                                            }
                                            if (item0 != null) {
                                                // The kept ads are handed to the entry before
                                                // onApiLoadResult marks it successful, so they are
                                                // attached by the time checkAllFinish runs.
                                                item0.p1(adList);
                                            }
                                            try {
                                                for (NativeAdData ad : adList) {
                                                    AdReporter.e(context, traceReport, posId, 2, 0,
                                                            item0.getSourceId(), item0.getSourceName(), ad.requestId, 1, item0.getBidType(), AdManager.getPriceOf(item0, ad));
                                                }
                                            } catch (Exception e) {
                                            }
                                            AdLog.d(TAG, "api load success");
                                            onApiLoadResult(item0, 1, 1);
                                            return;
                                        }
                                        AdLog.d(TAG, "api load fail");
                                    }
                                }
                                // A non-zero ret, a missing data object, or a list from which no
                                // ad was kept all end here as finished with no result.
                                onApiLoadResult(item0, 1, 0);
                            } catch (Exception e) {
                                AdLog.d(TAG, "JSONException");
                                onApiLoadResult(item0, 1, 0);
                            }
                        } else {
                            onApiLoadResult(item0, 1, 0);
                        }
                    } catch (Exception e) {
                    } finally {
                        ResponseUtils.closeQuietly(response);
                    }
                }
            });
        } catch (Exception e) {
            onApiLoadResult(item0, 1, 0);
        }
    }

    /**
     * finish=1 marks the entry done and res records 1 for ads or 0 for none. checkAllFinish runs
     * even when item0 is null.
     */
    private void onApiLoadResult(AdInfo item0, int finish, int res) {
        if (item0 != null) {
            item0.setLoadStatus(finish);
            item0.setLoadResult(res);
        }
        checkAllFinish();
    }


    /**
     * Starts one platform load. The entry receives the loader through m1 before load is called,
     * and any throwable marks the entry finished with no result.
     */
    private void loadCoNative(final AdInfo item0, AdLoader nativeAd) {
        AdLog.d(TAG, "getCoNative");
        try {
            AdLoadListener listener0 = createBidListener(item0);
            AdConfig adConfig = buildAdParams(item0);
            item0.m1(nativeAd);
            String name = AdPlatformUtils.getPlatformNameOf(item0);
            // When FauManager.isFauFailed rejects the platform, 102006 goes through listener0. That records the
            // failure the same way a real load error would.
            if (FauManager.isFauFailed(sdkId, name, item0.getPlatformPosId(), item0.getEcpm())) {
                AdLog.c(TAG, name + " fau failed");
                listener0.onADError(102006);
            } else {
                nativeAd.load(adConfig, listener0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            onApiLoadResult(item0, 1, 0);
        }
    }

    /**
     * Copies the wrapper's fields onto the ad. String fields go through nonEmptyOrEmpty so null
     * becomes "", while targetType, appName and priority are copied as they are. Nothing happens
     * if either argument is null.
     */
    private void fillAdInfo(NativeAdData adData, NativeAdItem adWrapper) {
        if (adData != null && adWrapper != null) {
            adData.targetType = adWrapper.getAdRequestType();
            adData.appName = adWrapper.getAdTitle();
            adData.priority = adWrapper.getAdStyle();
            adData.brandLogoUrl = nonEmptyOrEmpty(adWrapper.getAdDesc());
            adData.adTag = nonEmptyOrEmpty(adWrapper.getAdImageUrl());
            adData.actionText = nonEmptyOrEmpty(adWrapper.getAdButtonText());
            adData.subtitle = nonEmptyOrEmpty(adWrapper.getAdLogoUrl());
            adData.shortDescription = nonEmptyOrEmpty(adWrapper.getAdIconUrl());
            adData.hintText = nonEmptyOrEmpty(adWrapper.getAdVideoUrl());
            adData.trackingUrl = nonEmptyOrEmpty(adWrapper.getAdLandingUrl());
            AdLog.d(TAG, "app_name==" + adData.trackingUrl);
            AdLog.d(TAG, "publisher==" + adData.subtitle);
            AdLog.d(TAG, "pkgSize==" + adData.priority);
            AdLog.d(TAG, "permissionInfoUrl==" + adData.actionText);
            AdLog.d(TAG, "appPrivacyUrl==" + adData.brandLogoUrl);
            AdLog.d(TAG, "appVersion==" + adData.appName);
            AdLog.d(TAG, "appinfoUrl==" + adData.hintText);
        }
    }

    /**
     * Delivery is posted through MainHandler the same way as errors. A null list is never
     * forwarded.
     */
    private void notifyAdLoaded(final List<NativeAdData> ads) {
        try {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && ads != null) {
                        listener.onADLoaded(ads);
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * The stored value reaches later ads through applyAdConfig; currentAd is updated at once.
     */
    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
        if (currentAd != null) {
            currentAd.setSkippable(adEnabled);
        }
    }


    /**
     * report decides whether failures reach the listener, and loadLast picks the AdReporter call
     * for a cached or a fresh config. The result is true only when the inner ret is 1 and the data
     * array is non-empty, and in that case loading has been scheduled.
     */
    private boolean parseConfig(String responseData, boolean report, boolean loadLast) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseData);
            String configAs = jsonObject.optString("config");
            AdLog.e(TAG, "configAs=" + configAs);
            String config = null;
            if (!TextUtils.isEmpty(configAs)) {
                config = ConfigCrypto.decrypt(configAs);
                AdLog.e(TAG, "config=" + config);
            }
            int ret;
            // The outer "config" string is decrypted, and the JSON it yields carries the real ret
            // code and settings. An empty or undecryptable value goes to the 102006 branch below.
            if (!TextUtils.isEmpty(config)) {
                JSONObject json = new JSONObject(config);
                ret = json.optInt("ret");
                String msg = json.optString("msg");
                AdLog.d(TAG, "ret:" + ret + "  msg=" + msg);
                ClippingTracker tracker = AdConfigParser.parseTracker(json);
                if (ret == 1) {
                    interactionType = json.optInt("interaction_type");
                    extInteractionType = json.optInt("extsdk_interaction_type");
                    JSONArray extJsons = json.optJSONArray("extsdk_interaction_support");
                    if (extJsons != null && extJsons.length() > 0) {
                        ArrayList<TextWithCode> extItems = new ArrayList<TextWithCode>();
                        for (int i = 0; i < extJsons.length(); i++) {
                            JSONObject extJson = extJsons.optJSONObject(i);
                            if (extJson != null) {
                                TextWithCode extItem = new TextWithCode();
                                // name holds max_version and value holds min_version.
                                // SharedInteractionSupport.isSupported later reads them as a version
                                // range per type code.
                                extItem.name = extJson.optString("max_version");
                                extItem.value = extJson.optString("min_version");
                                extItem.code = extJson.optInt("type");
                                extItems.add(extItem);
                            }
                        }
                        this.extSdkList = extItems;
                    }
                    yaoSpeed = json.optInt("yao_speed");
                    yaoTriggerTime = json.optInt("yao_trigger_time");
                    AdLog.d("yao", "interaction_type=" + interactionType + " yao_speed=" + yaoSpeed + " yao_trigger_time=" + yaoTriggerTime);
                    flowerConfig = json.optInt("is_flower_config");
                    flowerImageTriggerTime = json.optInt("flower_image_trigger_time");
                    flowerVideoTriggerTime = json.optInt("flower_video_trigger_time");
                    clickDownloadCompliance = json.optInt("is_clickview_download_compliance");
                    adDownloadCompliance = json.optInt("is_adview_download_compliance");
                    autoPlayMobile = json.optInt("is_auto_play_mobile_network");
                    ecpmType = json.optInt("ecpm_type");
                    traceReport = json.optInt("trace_report");
                    radstSwitch = json.optInt("radst");
                    yaoDisableSensor = json.optInt("yao_disable_sensor");
                    reqId = json.optString("reqid");
                    requestId = IdGenerator.a();
                    // For example, a "timeout" of 1500 is kept as 1500 ms, while 0, a missing key,
                    // or -1 becomes 2000.
                    timeout = json.optInt("timeout");

                    AdLog.d(TAG, "mTimeOut=" + timeout);
                    if (timeout <= 0) {
                        timeout = 2000;
                    }
                    deeplinkFailError = json.optInt("is_deeplinkfailed_error");
                    int limit0 = json.optInt("limit_frequency");
                    // These limits are set on RequestFrequencyLimit.getInstance(), which loadAd
                    // consults before every later config request.
                    RequestFrequencyLimit.getInstance().setMinIntervalSeconds(limit0);
                    int limit1 = json.optInt("extra_limit_frequency");
                    RequestFrequencyLimit.getInstance().setMaxPerMinute(limit1);
                    reportPriceFailed = json.optInt("is_report_price_failed");

                    // All the settings above are kept even when data turns out empty and this
                    // method returns false.
                    JSONArray dataJsons = json.optJSONArray("data");
                    if (dataJsons != null && dataJsons.length() > 0) {
                        // Old entries are released through a separate copy, so the clear on the
                        // next line does not empty the list handed to AdManager.releaseAll.
                        releaseAdList(new ArrayList<AdInfo>(bidList));
                        bidList.clear();
                        for (int i = 0; i < dataJsons.length(); i++) {
                            AdInfo ad0 = new AdInfo(this.context);
                            ad0.setSessionId(requestId);
                            ad0.setPosId(posId);
                            ad0.setAppId(sdkId);
                            AdConfigParser.fillItem(ad0, json, dataJsons.optJSONObject(i), tracker);
                            // The same "ban_keyword" value is applied to every entry in this
                            // config.
                            if (json.has("ban_keyword")) {
                                ad0.setKeywords(json.optString("ban_keyword"));
                            }
                            bidList.add(ad0);
                        }
                        AdLog.d(TAG, "base sdk size=" + bidList.size());
                        // The loads are posted through MainHandler rather than run inline, so
                        // parseConfig returns before any bid task starts.
                        scheduleSwitchToCoSdk();
                        // A config read from the cache and one fetched from the network are
                        // reported through different AdReporter calls.
                        if (loadLast) {
                            AdReporter.q(context, traceReport, posId, 2, reqId, requestId);
                        } else {
                            AdReporter.g(context, traceReport, posId, 2, reqId, requestId);
                        }
                    } else {
                        if (report) {
                            reportError(100170);
                        }
                        // Each path that reaches ret == 1 passes the config to
                        // AdConfigParser.reportConfig, whether or not entries were built.
                        AdConfigParser.reportConfig(context, sdkId, json, tracker);
                        return false;
                    }
                    AdConfigParser.reportConfig(context, sdkId, json, tracker);
                } else {
                    AdConfigParser.reportConfig(context, sdkId, json, tracker);
                    AdLog.d(TAG, "content error  ret=" + ret);
                    if (report) {
                        // Any inner ret other than 1 is forwarded to the listener as the error
                        // code itself; for example, a ret of 5 arrives as onADError(5).
                        reportError(ret);
                    }
                    return false;
                }

            } else {
                // A missing or undecryptable config is reported as 102006.
                ret = 102006;
                AdLog.c(TAG, TextUtils.isEmpty(configAs) ? "config as content null" : "config is null");
                AdLog.d(TAG, "content error  ret=" + ret);
                if (report) {
                    reportError(ret);
                }
                return false;
            }

        } catch (Exception e) {
            AdLog.d(TAG, "JSONException");
            if (report) {
                // Malformed JSON, or any other exception during parsing, reports 100170 when
                // report is true.
                reportError(100170);
            }
            return false;
        }
        return true;
    }

    /**
     * The stored value reaches later ads through applyAdConfig; currentAd is updated at once.
     */
    public void setInteractionState(int interactionState) {
        this.interactionState = interactionState;
        if (currentAd != null) {
            AdParams.applyShakeParams(context, currentAd, interactionState, interactionType, yaoSpeed, yaoTriggerTime, 0, needCheck);
        }
    }

    /**
     * Builds a listener bound to a single entry. Each of its outcomes marks that entry finished
     * through onApiLoadResult and is reported through AdEventReporter.
     */
    private AdLoadListener createBidListener(final AdInfo item0) {
        AdLoadListener listener0 = new AdLoadListener() {
            @Override
            public void onADError(int errorCode) {
                AdLog.d(TAG, "onADError error=" + errorCode);
                // The AdEventReporter report needs item0, but the result is recorded even when item0 is null.
                if (item0 != null) {
                    AdEventReporter.reportFail(context, item0.getSourceId(), sdkId, posId,
                            0, adCount, item0.getPlatformAppId(), item0.getPlatformPosId(), -1);
                }
                onApiLoadResult(item0, 1, 0);
            }

            @Override
            public void onADLoaded(List<NativeAdItem> adWrapperList0) {
                try {
                    // An empty result is treated as a failure with code 100172 rather than as a
                    // load.
                    if (adWrapperList0.size() == 0) {
                        AdLog.c(TAG, "onADLoaded size 0");
                        onApiLoadResult(item0, 1, 0);
                        AdEventReporter.reportFail(context, item0.getSourceId(), sdkId, posId,
                                0, adCount, item0.getPlatformAppId(), item0.getPlatformPosId(), 100172);
                        return;
                    }
                    // A platform that answers after the timeout gets its wrappers destroyed here,
                    // since nothing will ever show them. It is still marked finished, and 100173
                    // is reported through AdEventReporter.
                    if (timedOut) {
                        AdLog.c(TAG, "onADLoaded time out abort result");
                        onApiLoadResult(item0, 1, 0);
                        AdEventReporter.reportFail(context, item0.getSourceId(), sdkId, posId,
                                0, adCount, item0.getPlatformAppId(), item0.getPlatformPosId(), 100173);
                        destroyAdList(adWrapperList0);
                        return;
                    }
                    // Builds one NativeAdData for each wrapper, in the wrapper list's order.
                    ArrayList<NativeAdData> adList = new ArrayList<NativeAdData>();
                    for (int i = 0; i < adWrapperList0.size(); i++) {
                        NativeAdData ad = new NativeAdData(context, item0);
                        ad.requestId = IdGenerator.a();
                        ad.placementId = item0.getSourceId();
                        ad.templateId = item0.templateId;
                        ad.posId = posId;
                        ad.backupBucket = traceReport;
                        ad.bucket = item0.getSourceName();
                        AdParser.parseSource(context, ad, item0);
                        NativeAdItem adWrapper = adWrapperList0.get(i);
                        fillAdInfo(ad, adWrapper);
                        ad.title = nonEmptyOrEmpty(adWrapper.getPosId());
                        ad.description = adWrapper.getBidToken();
                        ad.advertiserName = adWrapper.getPlacementCode();
                        ad.reportKey = adWrapper.getAdUnitId();

                        ad.isSkippable = adEnabled;
                        ad.landingUrl = adWrapper.getAdSource();
                        // A value of 1 makes the ad a video and 0 makes it an image. Any other
                        // value leaves the media type and sizes unset.
                        if (adWrapper.getMinPrice() == 1) {
                            AdLog.d(TAG, "ext VIDEO");
                            ad.setMediaType(1);
                            ad.videoHeight = adWrapper.getVideoWidth();
                            ad.videoWidth = adWrapper.getAdDuration();
                            ad.retryTimes = adWrapper.getVideoDuration();
                        } else if (adWrapper.getMinPrice() == 0) {
                            AdLog.d(TAG, "ext IMAGE");
                            ad.setMediaType(0);
                            ad.imageHeight = adWrapper.getListPosition();
                            ad.imageWidth = adWrapper.getFeedPosition();
                        }
                        // Uses the same orientation rule as the API path: landscape gives 0 and
                        // anything else gives 1.
                        if (ad.getWidth() > ad.getHeight()) {
                            ad.retryCount = 0;
                        } else {
                            ad.retryCount = 1;
                        }
                        ad.setPlayDuration(1);
                        if (item0 != null) {
                            ad.thumbnailUrl = item0.thumbnailUrl;
                            ad.appVersion = item0.appVersion;
                            ad.pendingUrls = item0.pendingUrls;
                            ad.clickTrackUrls = item0.clickTrackUrls;
                            ad.platformAppId = item0.getPlatformAppId();
                            ad.platformPosId = item0.getPlatformPosId();
                            // Platform ads are numbered from 0 in wrapper order.
                            ad.adIndex = i;
                        }

                        ad.setNativeAdItem(adWrapper);
                        // Shared display settings are applied only when
                        // SharedInteractionSupport.isSupported accepts this ad against extSdkList
                        // and extInteractionType.
                        if (SharedInteractionSupport.isSupported(extSdkList,
                                ad.getNetworkType(), ad.getNetworkSdkVersion(), extInteractionType)) {
                            applyAdConfig(ad);
                        }
                        adList.add(ad);
                    }
                    if (item0 != null) {
                        AdLog.d(TAG, "ext load");
                        item0.p1(adList);
                        // The result is recorded before the AdEventReporter report, so checkAllFinish sees
                        // this entry as done first.
                        onApiLoadResult(item0, 1, 1);
                        AdEventReporter.reportSuccess(context, item0.getSourceId(), sdkId, posId,
                                0, adCount, item0.getPlatformAppId(), item0.getPlatformPosId(), adWrapperList0.size());
                    }
                } catch (Throwable e) {
                    // An exception while building ads is only logged. The entry stays unmarked, so
                    // the round can then only end through the timeout.
                    AdLog.b(TAG, "onADLoaded Throwable", e);
                }
            }
        };
        return listener0;
    }


    private void startTimeoutCheck() {
        if (timeout > 0) {
            // Clears a timedOut flag left over from the previous round, so results for this round
            // are accepted, and then arms the timer.
            timedOut = false;
            scheduleTimeout();
        } else {
            if (!NetworkUtils.isOnline(context)) {
                reportError(100503);
                return;
            }
        }
    }
}
