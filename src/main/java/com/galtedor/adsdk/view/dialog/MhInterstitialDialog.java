/*
 * Shows an interstitial ad as a full-screen dialog with a transparent background. onCreate
 * inflates the layout and caches its child views, so every bind method must run after it.
 * bindAdData fills the texts, builds either a video player or an image, reports exposure through
 * ExposureListener, and calls bindAppInfo to show app details for market-target ads.
 * updateDownloadState then switches the download controls between states 0 to 4. Touches on the
 * action buttons, the effect layout and the gift rain are all forwarded to the one DialogListener
 * given to setListener. The detached flag, cleared on attach and set again on detach, turns
 * download updates into no-ops while the dialog is off the window.
 */
package com.galtedor.adsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.image.AdaptiveImageLoadTask;
import app.image.ImageLoadListener;
import app.image.ShapedImageLoadTask;
import app.video.MediaPlayerListener;
import app.video.PlayerManager;
import app.video.VideoControlView;
import app.video.VideoInfo;
import app.video.VideoPlayerView;

import ads.interstitial.InterstitialAdData;
import ads.interstitial.InterstitialAdHandler;

import adconfig.AdDimension;
import adconfig.TypeInfo;

import trace.DownloadTraceView;

import com.galtedor.adsdk.MessageDialogActivity;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.TextDialogActivity;
import com.galtedor.adsdk.WebViewDialogActivity;
import com.galtedor.adsdk.base.DownloadTraceInfo;
import com.galtedor.adsdk.comm.ViewPositionUtil;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.shape.ShapeType;
import com.galtedor.adsdk.view.gift.GiftRainView;
import com.galtedor.adsdk.view.imageview.ImageTextView;
import com.galtedor.adsdk.view.interact.InteractLayout;

import confirm.CancelConfirm;

import event.ViewEventListener;

public class MhInterstitialDialog extends Dialog {

  public View clickLayout, rootLayout;
  public View downloadLayout;
  public ImageView adImageView,downloadCancelView,rewardIconView,closeView;
  public ImageTextView adLogoView;
  public ProgressBar downloadProgressBar;
  public TextView downloadingButtonView,actionTextView,rewardTitleView, rewardDescView;
  /**
   * Holds the last status given to updateDownloadState. While it is 1, viewEventListener forwards
   * nothing.
   */
  public int downloadState;
  public ImageLoadListener imageLoadListener;
  /**
   * Starts true, so download updates that arrive before the window is attached are dropped.
   */
  public boolean detached = true;
  /**
   * Holds the last down and up positions seen by clickTouchListener, in coordinates of the touched
   * view. The down values start at 0 until the first press.
   */
  public float touchDownX = 0, touchDownY = 0, touchUpX = 0, touchUpY = 0;
  public View downloadingLayout;
  public InteractLayout interactLayout;
  public GiftRainView giftRainView;
  public FrameLayout videoLayout;

  /**
   * The single receiver of layout, touch, visibility, attach, detach and close events from this
   * dialog.
   */
  public interface DialogListener {

    /**
     * The Point argument is computed by ViewPositionUtil.locate from rootLayout and the reporting
     * view.
     */
    void onViewLayout(View view, int left, int top, int right, int bottom, Point point);

    void onTouchUp(View view, int left, int top, int right, int bottom);

    void onViewVisibilityChanged(
            View view, boolean isVisibility, float totalVisibleTime, float totalInvisibleTime,
            float visibleArea);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onClose();

  }

  /**
   * Called when the ad counts as shown: on image load, on first video start, or at once for video
   * when the network check fails.
   */
  public interface ExposureListener {
    void onADExposed();
  }

  public MhInterstitialDialog(@NonNull Context context) {
    super(context);
  }

  public View getAdImageView() {
    return adImageView;
  }

  /**
   * Maps a status to the download controls. Status 1 shows the progress bar with the given
   * progress, hides the cancel view and selects the button. Statuses 0, 2 and 3 show the action
   * text as "download now", "finished" or "open" respectively. Status 4 shows "stop" but leaves
   * the progress bar at its last value. Any other value only updates downloadState. Example:
   * status 1 with progress 40 shows the bar at 40.
   */
  public void updateDownloadState(final int downloadStatus, final int progress) {
    if (detached) {
      return;
    }
    downloadState = downloadStatus;
    if (downloadStatus == 1) {
      downloadingLayout.setVisibility(View.VISIBLE);
      actionTextView.setVisibility(View.GONE);
      downloadCancelView.setVisibility(View.GONE);
      downloadProgressBar.setProgress(progress);
      downloadingButtonView.setText(getContext().getResources().getString(R.string.mh_download_ing));
      downloadingButtonView.setSelected(true);
    } else if (downloadStatus == 2) {
      downloadCancelView.setVisibility(View.VISIBLE);
      downloadingLayout.setVisibility(View.GONE);
      actionTextView.setVisibility(View.VISIBLE);
      actionTextView.setText(getContext().getResources().getString(R.string.mh_download_finish));
      downloadingButtonView.setText(getContext().getResources().getString(R.string.mh_download_finish));
      downloadingButtonView.setSelected(false);
    } else if (downloadStatus == 3) {
      downloadCancelView.setVisibility(View.VISIBLE);
      downloadingLayout.setVisibility(View.GONE);
      actionTextView.setVisibility(View.VISIBLE);
      actionTextView.setText(getContext().getResources().getString(R.string.mh_download_open));
      downloadingButtonView.setText(getContext().getResources().getString(R.string.mh_download_open));
      downloadingButtonView.setSelected(false);
    } else if (downloadStatus == 0) {
      downloadCancelView.setVisibility(View.VISIBLE);
      downloadingLayout.setVisibility(View.GONE);
      actionTextView.setVisibility(View.VISIBLE);
      actionTextView.setText(getContext().getResources().getString(R.string.mh_download_now));
      downloadingButtonView.setText(getContext().getResources().getString(R.string.mh_download_now));
      downloadingButtonView.setSelected(false);
    } else if (downloadStatus == 4) {
      // Unlike status 1, this branch keeps the cancel view visible and does not touch the progress
      // value.
      downloadingButtonView.setSelected(false);
      downloadingLayout.setVisibility(View.VISIBLE);
      actionTextView.setVisibility(View.GONE);
      downloadingButtonView.setText(getContext().getResources().getString(R.string.mh_download_stop));
      downloadCancelView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * clickLayout is looked up in onCreate, so a call made before then is silently ignored.
   */
  public void setClickTouchListener(View.OnTouchListener clickTouchListener) {
    if (clickLayout != null) {
      clickLayout.setOnTouchListener(clickTouchListener);
    }
  }

  public DialogListener listener;

  public void setListener(DialogListener listener) {
    this.listener = listener;
  }

  /**
   * Registered on interactLayout in onCreate. Each callback is dropped while a download is in
   * progress (state 1) or while no listener is set.
   */
  public ViewEventListener viewEventListener = new ViewEventListener() {

    @Override
    public void onViewLayout(View view, int location_l, int location_t, int location_r, int location_b) {
      if(downloadState != 1){
        if (listener != null) {
          Point point = ViewPositionUtil.locate(rootLayout, view);
          listener.onViewLayout(view, location_l, location_t, location_r, location_b, point);
        }
      }
    }

    @Override
    public void onTouchUp(View view, int location_l, int location_t, int location_r, int location_b) {
      if(downloadState != 1){
        if (listener != null) {
          listener.onTouchUp(view, location_l, location_t, location_r, location_b);
        }
      }
    }

    @Override
    public void onViewVisibilityChanged(View view, boolean isVisibility, float totalVisibleTime, float totalInvisibleTime,
        float visibleArea) {
      if(downloadState != 1){
        if (listener != null) {
          // Only visible transitions are reported. Invisible ones are logged and dropped.
          if (isVisibility) {
            listener
                .onViewVisibilityChanged(view, isVisibility, totalVisibleTime, totalInvisibleTime,
                    visibleArea);
          } else {
            AdLog.debug("yao", "view invisible ignore");
          }
        }
      }
    }

  };

  /**
   * Attached to the downloading button and the action text. Returning true for every event
   * consumes the whole gesture, so the view's own onTouchEvent, and any click listener it has,
   * does not run.
   */
  public View.OnTouchListener clickTouchListener = new View.OnTouchListener() {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          touchDownX = event.getX();
          touchDownY = event.getY();
          break;
        case MotionEvent.ACTION_UP:
          touchUpX = event.getX();
          touchUpY = event.getY();
          // A touch that ends outside the view, for example one released at x = -3, is consumed
          // without being reported.
          if (touchDownX < 0 || touchDownY < 0 || touchUpX < 0 || touchUpY < 0) {
            return true;
          }
          // Packs the down point into left and top and the up point into right and bottom,
          // truncating the values. A press at (12.7, 30.2) released at (14.1, 31.9) reports 12,
          // 30, 14, 31.
          int location_l = (int) touchDownX;
          int location_t = (int) touchDownY;
          int location_r = (int) touchUpX;
          int location_b = (int) touchUpY;
          if (listener != null) {
            listener.onTouchUp(v, location_l, location_t, location_r, location_b);
          }
          break;
      }
      return true;
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // requestFeature has to come before setContentView. Any throw here is ignored so the dialog
      // still builds.
      getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    } catch (Throwable e) {
    }
    setContentView(R.layout.mh_popupwindow_view);
    // The transparent background lets the ad layout sit over the underlying screen.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    WindowManager windowManager = (WindowManager) getContext()
        .getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(dm);
    Point pm = new Point();
    windowManager.getDefaultDisplay().getSize(pm);
    WindowManager.LayoutParams p = getWindow().getAttributes();
    // -1 is MATCH_PARENT, so the window fills the screen in both directions.
    p.height = -1;
    p.width = -1;
    getWindow().setAttributes(p);
    // Outside touches do not dismiss the dialog, so it closes only through the close view or from
    // code.
    setCanceledOnTouchOutside(false);
    downloadLayout = findViewById(R.id.mh_download_layout);
    adLogoView = findViewById(R.id.mh_ad_logo);
    rewardIconView = findViewById(R.id.sdk_reward_bar_icon);
    actionTextView = findViewById(R.id.sdk_reward_bar_action);
    downloadingLayout = findViewById(R.id.mh_app_downloading_layout);
    downloadProgressBar = findViewById(R.id.mh_app_download_progressbar);
    downloadCancelView = findViewById(R.id.mh_app_download_cancel);
    downloadingButtonView = findViewById(R.id.mh_app_downloading_btn);
    rewardTitleView = findViewById(R.id.mh_sdk_reward_bar_2_title);
    rewardDescView = findViewById(R.id.mh_sdk_reward_bar_2_desc);
    closeView = (ImageView) findViewById(R.id.sdk_cancel_popupwindow_iv);
    // The close click only notifies the listener. Dismissing the dialog is left to the listener.
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(listener != null){
          listener.onClose();
        }
      }
    });
    giftRainView = findViewById(R.id.mh_gift_view);
    adImageView = (ImageView) findViewById(R.id.sdk_ad_popupwindow_iv);
    interactLayout = (InteractLayout) findViewById(R.id.mh_effect_layout);
    interactLayout.setOtherClickListener(viewEventListener);
    downloadingButtonView.setOnTouchListener(clickTouchListener);
    actionTextView.setOnTouchListener(clickTouchListener);
    clickLayout = findViewById(R.id.mh_click_layout);
    rootLayout = findViewById(R.id.mh_root_layout);
    videoLayout = (FrameLayout) findViewById(R.id.mh_video_layout);
  }

  /**
   * For market-target ads, resets the action and downloading texts to the report key and fills the
   * app rows. Empty fields are set to "" so a reused dialog shows no stale text. Other ads hide
   * the whole download block. Any exception is printed, which can leave the block partly bound.
   */
  public final void bindAppInfo(final InterstitialAdData adData) {
    try {
      if (adData.isMarketTarget()) {
        downloadCancelView.setVisibility(View.VISIBLE);
        downloadingLayout.setVisibility(View.GONE);
        actionTextView.setVisibility(View.VISIBLE);
        String reportKey = adData.getReportKey();
        actionTextView.setText(reportKey);
        downloadingButtonView.setText(reportKey);
        downloadingButtonView.setSelected(false);
        downloadLayout.setVisibility(View.VISIBLE);
        TextView appNameTextView = (TextView)
            downloadLayout.findViewById(R.id.mh_app_name_tv);
        if (!TextUtils.isEmpty(adData.trackingUrl)) {
          appNameTextView.setText(adData.trackingUrl);
        } else {
          appNameTextView.setText("");
        }
        TextView appVersionTextView = (TextView)
            downloadLayout.findViewById(R.id.mh_app_version_tv);
        if (!TextUtils.isEmpty(adData.appVersion)) {
          appVersionTextView.setText(adData.appVersion);
        } else {
          appVersionTextView.setText("");
        }
        TextView appPublisherTextView = (TextView)
            downloadLayout.findViewById(R.id.mh_app_publisher_tv);
        if (!TextUtils.isEmpty(adData.appPublisher)) {
          appPublisherTextView.setText(adData.appPublisher);
        } else {
          appPublisherTextView.setText("");
        }

        View appDetailButton =
            downloadLayout.findViewById(R.id.mh_app_info_detail_tv);
        appDetailButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            // Inline text takes precedence over a URL. If both are empty, the click does nothing.
            if (!TextUtils.isEmpty(adData.appInfoText)) {
              TextDialogActivity.skipTextDialogActivity(getContext(), getContext()
                  .getResources().getString(R.string.mh_app_info_l), adData.appInfoText);
            } else if (!TextUtils.isEmpty(adData.appInfoUrl)) {
              WebViewDialogActivity.open(getContext(),
                  adData.appInfoUrl, getContext()
                      .getResources().getString(R.string.mh_app_info_l));
            }
          }
        });
        View privacyDetailButton =
            downloadLayout.findViewById(R.id.mh_privacy_detail_tv);
        privacyDetailButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (!TextUtils.isEmpty(adData.privacyUrl)) {
              WebViewDialogActivity
                  .open(getContext(), adData.privacyUrl,
                      getContext().getResources()
                          .getString(R.string.mh_privacy_detail_l));
            }
          }
        });
        View permissionsDetailButton =
            downloadLayout.findViewById(R.id.mh_app_permissions_tv);
        permissionsDetailButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The same text-before-URL order applies to permissions. The privacy row above only
            // has a URL.
            if (!TextUtils.isEmpty(adData.permissionsText)) {
              MessageDialogActivity
                  .skipMessageDialogActivity(getContext(), getContext()
                      .getResources().getString(R.string.mh_app_permissions_l), adData.permissionsText);
            } else if (!TextUtils.isEmpty(adData.permissionsUrl)) {
              WebViewDialogActivity
                  .open(getContext(), adData.permissionsUrl,
                      getContext().getResources().getString(R.string.mh_app_permissions_l));
            }
          }
        });
      } else {
        downloadLayout.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows a trace view only when url is non-empty and equal to the ad's download URL, id equals
   * the ad's identity hash, and a callback is given. Otherwise nothing changes.
   */
  public void showDownloadTrace(final InterstitialAdData adData, final String url,
                                String packageName, int id, DownloadTraceInfo downloadCallback) {
    try {
      if (adData != null
          && !TextUtils.isEmpty(url)
          && !TextUtils.isEmpty(adData.getDownloadUrl())
          && TextUtils.equals(url, adData.getDownloadUrl())
          && id == adData.getIdentityHash()) {
        if (downloadCallback != null) {
          DownloadTraceView downloadTraceView = new DownloadTraceView(getContext());
          ViewGroup frameLayout = (ViewGroup) findViewById(R.id.mh_download_trace_layout);
          // Clearing the container first keeps at most one trace view in it.
          frameLayout.removeAllViews();
          frameLayout.setVisibility(View.VISIBLE);
          frameLayout.addView(downloadTraceView);
          downloadTraceView.bind(downloadCallback);
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * Must be called after onCreate and before the dialog relies on its texts or media. Media type 1
   * builds a video player; every other type loads an image. Exceptions are printed, and binding
   * stops at the failing step.
   */
  public void bindAdData(final InterstitialAdData adData,
                         InterstitialAdHandler.ClickState clickState,
                         final ExposureListener exposureListener) {
    try {
      new ShapedImageLoadTask(rewardIconView)
              .load(adData.advertiserName);
      if(adLogoView != null){
        adLogoView.setImageText(adData.getDrawableResource());
      }
      if (!TextUtils.isEmpty(adData.description)) {
        rewardTitleView.setText(adData.description);
      } else {
        rewardTitleView.setText("");
      }
      if (!TextUtils.isEmpty(adData.buttonText)) {
                rewardDescView.setText(adData.buttonText);
      } else {
                rewardDescView.setText("");
      }
      String btnText = adData.getReportKey();
      if (!TextUtils.isEmpty(btnText)) {
        actionTextView.setText(btnText);
      } else {
        actionTextView.setText("");
      }
      bindAppInfo(adData);
      // Each bind hides and empties the trace container, so a trace from an earlier ad does not
      // carry over.
      ViewGroup frameLayout = (ViewGroup) findViewById(R.id.mh_download_trace_layout);
      frameLayout.setVisibility(View.GONE);
      frameLayout.removeAllViews();
      downloadCancelView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (adData != null) {
            // The confirm prompt is anchored on clickLayout. Confirming cancels the ad's download;
            // cancelling does nothing.
            adData.showCancelConfirm(clickLayout, new CancelConfirm.DialogCallbacks() {
              @Override
              public void onConfirm(View v) {
                if (adData != null) {
                  adData.cancelDownload();
                }
              }

              @Override
              public void onCancel(View v) {

              }
            });
          }
        }
      });
      if (adData.getMediaType() == 1) {
        // INVISIBLE keeps the image's layout space while the video shows, and clearing the
        // drawable drops any previous image.
        adImageView.setVisibility(View.INVISIBLE);
        adImageView.setImageDrawable(null);
        VideoInfo videoInfo = VideoInfo.builder()
                .setUrl(adData.mediaUrl)
                .setLooping(adData.autoPlayEnabled)
                .setCover(adData.iconUrl)
                .setName(adData.title)
                .setResumable(true)
                .setWifiAutoPlay(adData.isNetworkAllowed())
                .build();
        VideoControlView controlView = new VideoControlView(getContext());
        controlView.setMuteTimeVisible(View.VISIBLE);
        controlView.setSoundVisible(View.VISIBLE);
        controlView.bindInfo(videoInfo, adData.videoWidth, adData.videoHeight);
        VideoPlayerView videoPlayerView = new VideoPlayerView(getContext());
        videoPlayerView.setupViews(adData.videoWidth, adData.videoHeight);
        videoPlayerView.applyBackground(adData.title, adData.videoWidth, adData.videoHeight);
        // With the network allowed, exposure waits for playback to start. Otherwise it is reported
        // right away, since no start callback is registered.
        if (adData.isNetworkAllowed()) {
          videoPlayerView.setOnMediaPlayerListener(new MediaPlayerListener() {
            @Override
            public void onVideoStart() {
              // clickState.clicked guards the report, so restarts, and other binds sharing the
              // same ClickState, report exposure only once. A null clickState reports nothing.
              if (clickState != null && !clickState.clicked) {
                clickState.clicked = true;
                if (exposureListener != null) {
                  exposureListener.onADExposed();
                }
              }
            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onProgress(long progress, long total) {

            }

            @Override
            public void onError(String message, Exception e) {

            }
          });
        } else {
          if (exposureListener != null) {
            exposureListener.onADExposed();
          }
        }
        videoPlayerView.setVideoContent(controlView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoLayout.setVisibility(View.VISIBLE);
        // Removing old children keeps a single player in videoLayout across repeated binds.
        videoLayout.removeAllViews();
        videoLayout.addView(videoPlayerView, layoutParams);
      } else {
        adImageView.setVisibility(View.VISIBLE);
        // Exposure for an image ad is reported only once the bitmap has loaded, so a failed load
        // reports nothing.
        imageLoadListener = new ImageLoadListener() {
          @Override
          public void onImageLoaded(Bitmap bitmap) {
            if (exposureListener != null) {
              exposureListener.onADExposed();
            }
          }
        };
        new AdaptiveImageLoadTask(adImageView, imageLoadListener)
                .load(adData.imageUrl, ShapeType.Round);
        // The video container is emptied and hidden so the image is the only media shown.
        videoLayout.removeAllViews();
        videoLayout.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The interact layout receives twistCard and giftImages, with null as its second argument.
   * giftRain only controls the falling gift effect.
   */
  public void bindInteractLayout(TypeInfo twistCard, AdDimension giftRain, String giftImages) {
    if (interactLayout != null) {
      interactLayout.setupEffects(twistCard, null, giftImages);
    }
    // Flower taps reach the listener as ordinary onTouchUp events, with no download-state filter.
    giftRainView.setOnFlowerClickListener(new GiftRainView.FlowerClickListener() {
      @Override
      public void onFlowerClick(View view, int location_l, int location_t, int location_r,
          int location_b) {
        if (listener != null) {
          listener.onTouchUp(view, location_l, location_t, location_r, location_b);
        }
      }
    });
    // The rain starts only for a valid configuration, using one gift drawable at size 50 for each
    // side and the given duration and delay.
    if (giftRain != null && giftRain.isValid() && giftRainView != null) {
      GiftRainView.RainConfig config = new GiftRainView.RainConfig.RainConfigBuilder()
          .addBitmap(getContext(), R.drawable.mh_gift_1)
          .setDuration(giftRain.duration)
          .setDelay(giftRain.delay).setHeight(getContext(), 50)
          .setWidth(getContext(), 50)
          .build();
      giftRainView.start(config);
    }
  }

  @Override
  public void onAttachedToWindow() {
    // The listener is notified before detached is cleared, so download updates made from inside
    // that callback are still ignored.
    super.onAttachedToWindow();
    if (listener != null) {
      listener.onAttachedToWindow();
    }
    detached = false;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Releases the player held by PlayerManager's shared instance when the dialog leaves the
    // window, whatever media the ad used.
    PlayerManager.getInstance().release();
    if (listener != null) {
      listener.onDetachedFromWindow();
    }
    detached = true;
    release();
  }

  @Keep
  public void release() {
    if (interactLayout != null) {
      interactLayout.release();
    }
  }

}
