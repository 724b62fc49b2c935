/*
 * Drives one interstitial shown in a dialog: display, touch capture, click handling, download
 * state and reporting. show() displays the dialog, binds the ad data with an exposure callback and
 * installs touchListener; that listener stores down/up coordinates in shared fields and turns them
 * into a Bounds for handleClick. handleClick registers downloadListener on the ad data, then
 * either opens a download confirmation or notifies the app and records and reports the click.
 * Download callbacks push a numeric state into both the ad data and the dialog. Nearly every
 * report call sits in its own try/catch, so a failed report never stops the flow.
 */
package ads.interstitial;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdEventType;
import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.base.DownloadTraceInfo;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.AdMetaUtils;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.ClickRecorder;
import com.galtedor.adsdk.comm.ReportExtras;
import com.galtedor.adsdk.comm.TrackingReporter;
import com.galtedor.adsdk.download.DownloadListener;
import com.galtedor.adsdk.view.dialog.MhInterstitialDialog;
import com.galtedor.okdownload.h_2;

import ad.request.AdLifecycleListener;
import adconfig.Bounds;

/**
 * 插屏广告，处理点击和点击上报等
 */
public class InterstitialAdHandler implements AdLifecycleListener {
    public static final String TAG = GaltedorSDK.logPrefix + "interstitial";
    /**
     * All dialog operations check this for null first; handleClick also needs its ad image view
     * for the click size.
     */
    public MhInterstitialDialog dialog;
    public String adSlotId;
    public InterstitialAdData adData;
    public InteractionListener2 listener;
    public Context context;
    public AdInfo adInfo = null;
    // Touch coordinates; -999 means not recorded yet
    public float downX = -999f;
    public float upX = -999f;
    public float downY = -999f;
    public float upY = -999f;
    /**
     * Mutable holder passed to the dialog in show(); this class never reads it itself.
     */
    public ClickState clickState = new ClickState();
    /**
     * Sent as the first argument of every AdReporter call made here.
     */
    public int type = 0;

    public InterstitialAdHandler(Context context, int type, String adSlotId, AdInfo adInfo,
                                 InterstitialAdData adData, MhInterstitialDialog dialog, InteractionListener2 listener) {
        this.context = context;
        this.adSlotId = adSlotId;
        this.adData = adData;
        this.dialog = dialog;
        this.adInfo = adInfo;
        this.listener = listener;
        this.type = type;
    }

    /**
     * A null adInfo or adData throws inside the try and is swallowed, so the report is simply
     * skipped.
     */
    @Override
    public void onShow() {
        try {
            AdReporter.reportShow(context, type, adSlotId, 3, 0, adInfo.getSourceId(), adInfo.getSourceName(), adData.sessionId);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick2() {
        try {
            AdReporter.reportClickEvent(context, type, adSlotId, 3, 0, adInfo.getSourceId(), adInfo.getSourceName(), adData.sessionId);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike onShow and onClick2, the close report also carries extras built from adInfo and
     * adData.
     */
    @Override
    public void onClose2() {
        try {
            AdReporter.reportClose(context, type, adSlotId, 3, 0, adInfo.getSourceId(), adInfo.getSourceName(), adData.sessionId, ReportExtras.build(adInfo, adData));
        } catch (Exception e) {
        }
    }

    /**
     * Passes the size, Bounds and the two strings to adData.reportClickInternal with fixed flags.
     * onClickDownload calls it with the last recorded touch coordinates. It does nothing without
     * ad data.
     */
    public final void renderAd(int width, int height, Bounds bounds, String reportKey, String reportSource) {
        if (adData != null) {
            adData.reportClickInternal(width, height, bounds, reportKey, reportSource, false, false, false, true, true);
        }
    }

    public void handleClick(Bounds bounds) {
        try {
            if (dialog == null) {
                return;
            }
            if (dialog.getAdImageView() == null) {
                return;
            }
            View view = dialog.getAdImageView();
            // The download listener is attached before the adInfo check, so it is registered even
            // when the method then returns early.
            if (adData != null) {
                adData.setDownloadListener(downloadListener);
            }

            if (adData == null || adInfo == null) {
                return;
            }

            // When all three conditions hold, the tap only opens the download dialog: no app
            // callback and no click report are sent here. onClickDownload below sends both when it
            // fires with this ad's identity hash.
            if (adData.isMarketTarget() && adData.needsWifiInstall() && AdMetaUtils.shouldConfirmDownload(adData)) {
                adData.showDownloadDialog();
                return;
            }

            // Stays true unless a download task is already running while the state set by
            // downloadListener is still 0; the result goes to reportClickFlagged.
            boolean delayReport = true;
            if (adData.getDownloadTaskState() == h_2.a_2.RUNNING && adData.getRewardCountdown() == 0) {
                delayReport = false;
                AdLog.d(TAG, "onClicked, downlaoding task is running not need download");
            }

            // The app hears about the click before recording, so it is notified even if recording
            // or the flagged report throws.
            if (listener != null) {
                listener.onADClicked();
            }
            ClickRecorder.record(context, adData, bounds);
            adData.reportClickFlagged(view.getWidth(), view.getHeight(), bounds, adInfo.getSessionId(), adInfo.getAppId(), delayReport, false, true);
        } catch (Exception e) {
            // Returning here skips the AdReporter.reportClick below, so that report is sent only
            // if every earlier step succeeded.
            e.printStackTrace();
            return;
        }

        // Kept in a separate try so a failure in this report is swallowed without affecting the
        // click already recorded.
        try {
            AdReporter.reportClick(context, type, adSlotId, 3, 0, adInfo.getSourceId(), adInfo.getSourceName(), adData.sessionId, ReportExtras.build(adInfo, adData));
        } catch (Exception e) {

        }
    }

    /**
     * Maps download events to one numeric state written both through adData.setRewardCountdown and
     * dialog.updateDownloadState: 1 while progressing, 2 finished, 3 installed, 4 stopped, 0
     * cancelled. Only onClickDownload and onHasBeenDownloadFinish check the ad's identity hash;
     * the other callbacks act on any event they receive.
     */
    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onClickDownload(String url, int position) {
            // Only a download click carrying this ad's identity hash counts; suppressClick here is
            // undone by resumeClick in onCancel.
            if (adData != null && position == adData.getIdentityHash()) {
                adData.suppressClick();
                if (listener != null) {
                    listener.onADClicked();
                }
                try {
                    AdReporter.reportClick(context, type, adSlotId, 3, 0, adInfo.getSourceId(), adInfo.getSourceName(), adData.sessionId, ReportExtras.build(adInfo, adData));
                } catch (Exception e) {
                }
                try {
                    if (dialog != null) {
                        View view = dialog.getAdImageView();
                        // Uses the coordinates stored by touchListener, truncated to int; a down
                        // at (120.7, 340.2) gives a left of 120 and a top of 340, and any
                        // coordinate never recorded is passed as -999.
                        renderAd(view.getWidth(), view.getHeight(), new Bounds((int) downX,
                                        (int) downY, (int) upX, (int) upY),
                                adInfo.getSessionId(),
                                adInfo.getAppId());
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onDownloadStart(String path, String url) {
            if (adData != null) {
                adData.trackDownloadEvent(AdEventType.DOWNLOAD_START);
            }
        }

        @Override
        public void onDownloadFinished(String url, String path) {
            // The state is set before the dialog is updated, and the tracking event is sent last.
            if (adData != null) {
                adData.setRewardCountdown(2);
            }
            if (dialog != null) {
                dialog.updateDownloadState(2, 0);
            }
            if (adData != null) {
                adData.trackDownloadEvent(AdEventType.DOWNLOAD_FINISH);
            }
        }

        @Override
        public void onHasBeenDownloadFinish(String path, String fileName, int createAt, DownloadTraceInfo trace) {
            try {
                // A file already downloaded for this ad moves straight to the finished state,
                // without sending the DOWNLOAD_FINISH event.
                if (adData != null && createAt == adData.getIdentityHash()) {
                    adData.setRewardCountdown(2);
                    if (dialog != null) {
                        dialog.updateDownloadState(2, 0);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onDownloadTrace(String path, String fileName, int createAt, DownloadTraceInfo trace) {
            try {
                if (dialog != null) {
                    // adData goes to the dialog as it stands, even when null.
                    dialog.showDownloadTrace(adData, path, fileName, createAt, trace);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onInstalled(String url, String path) {
            if (adData != null) {
                adData.setRewardCountdown(3);
            }
            if (dialog != null) {
                dialog.updateDownloadState(3, 0);
            }
            if (adData != null) {
                adData.trackDownloadEvent(AdEventType.INSTALL_FINISH);
            }
        }

        @Override
        public void onProgressUpdate(String path, String fileName, int progress) {
            // Every update sets state 1 again and forwards the progress value as received.
            if (adData != null) {
                adData.setRewardCountdown(1);
            }
            if (dialog != null) {
                dialog.updateDownloadState(1, progress);
            }
        }

        @Override
        public void onStop(String path, String fileName) {
            if (adData != null) {
                adData.setRewardCountdown(4);
            }
            if (dialog != null) {
                dialog.updateDownloadState(4, 0);
            }
            if (adData != null) {
                adData.trackDownloadEvent(AdEventType.DOWNLOAD_PAUSE);
            }
        }

        @Override
        public void onCancel(String path, String fileName) {
            try {
                if (adData != null) {
                    // Resets the state to 0 and re-enables clicks that onClickDownload suppressed.
                    adData.setRewardCountdown(0);
                    adData.resumeClick();
                }
                if (dialog != null) {
                    dialog.updateDownloadState(0, 0);
                }
                if (adData != null) {
                    adData.trackDownloadEvent(AdEventType.DOWNLOAD_DELETE);
                }
            } catch (Exception e) {
            }
        }
    };

    public InterstitialAdData getAdData() {
        return this.adData;
    }

    /**
     * Shows the dialog first, then binds data, the touch listener and the interaction layout;
     * needs both adData and dialog, otherwise nothing happens.
     */
    public void show() {
        try {

            if (adData != null && dialog != null) {
                // The display call has its own try, so binding still proceeds if showing the
                // dialog throws.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.bindAdData(adData, clickState, new MhInterstitialDialog.ExposureListener() {
                    @Override
                    public void onADExposed() {
                        AdLog.d(TAG, "onADExposed");
                        // The app is told of the exposure at once, while the tracking and
                        // impression reports wait 1000 ms via postDelayedTask.
                        if (listener !=
                            null) {
                            listener.onADExposed();
                        }
                        try {
                            if (adData != null && adInfo != null) {
                                adData.postDelayedTask(() -> reportExposure(), 1000L);
                            }
                        } catch (Exception e) {
                        }
                    }

                    private void reportExposure() {
                        try {
                            if (adData != null) {
                                TrackingReporter.trackExposure(context, adData.adId, adData.pendingUrls, adData.trackingToken, adData.priorityLevel);
                            }
                            // With adData the impression report carries the session id and extras;
                            // without it, a reduced report is sent from adInfo alone.
                            if (adInfo != null && adData != null) {
                                AdReporter.reportImpression(context, type, adSlotId, 3, 0, adInfo.getSourceId(), adInfo.getSourceName(), adData.sessionId, ReportExtras.build(adInfo, adData));
                            } else if (adInfo != null) {
                                AdReporter.reportImpressionWithoutData(context, type, adSlotId, 3, 0, adInfo.getSourceId(), adInfo.getSourceName());
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                // Installed only after binding, so touches handled before this point never reach
                // handleClick.
                dialog.setClickTouchListener(touchListener);
                dialog.bindInteractLayout(adData.getInteractionEffect(), adData.getAdSize(), adData.getReportKey());
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Records the finger-down point, and on finger-up builds a Bounds and calls handleClick. If
     * any coordinate is negative, for example a release left of the view or a down never recorded
     * (-999), no click is handled. The down point is not reset, so a later up without a new down
     * reuses it. A down at (10.9, 20.4) and an up at (11.2, 21.8) give Bounds(10, 20, 11, 21).
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            try {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        AdLog.d(TAG, "down x: " + motionEvent.getX());
                        AdLog.d(TAG, "down y: " + motionEvent.getY());
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        AdLog.d(TAG, "up x: " + motionEvent.getX());
                        AdLog.d(TAG, "up y: " + motionEvent.getY());
                        upX = motionEvent.getX();
                        upY = motionEvent.getY();
                        if (downX < 0 || downY < 0 || upX < 0 || upY < 0) {
                            return true;
                        } else {
                            int downXTrans = (int) downX;
                            int downYTrans = (int) downY;
                            int upXTrans = (int) upX;
                            int upYTrans = (int) upY;
                            AdLog.d(TAG, "transform down x: " + downXTrans);
                            AdLog.d(TAG, "transform down y: " + downYTrans);
                            AdLog.d(TAG, "transform up x: " + upXTrans);
                            AdLog.d(TAG, "transform up y: " + upYTrans);
                            Bounds bounds = new Bounds(downXTrans, downYTrans, upXTrans, upYTrans);
                            handleClick(bounds);
                        }
                        break;
                }
            } catch (Exception e) {
            }
            // Every event is reported as consumed, including ones that threw inside the try.
            return true;
        }
    };

    /**
     * App-facing callbacks; onADClicked can come from handleClick or from onClickDownload.
     */
    public interface InteractionListener2 {
        void onADExposed();

        void onADClicked();
    }

    public static class ClickState {
        public boolean clicked = false;
    }
}
