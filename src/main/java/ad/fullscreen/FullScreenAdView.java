package ad.fullscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.R;
import com.mcto.sspsdk.component.button.DownloadButtonView;
import com.mcto.sspsdk.component.imageview.QYNiceImageView;

import callback.CountdownCallback;
import model.AdData;
import model.ShakeConfig;
import support.AdCountDownTimer;
import support.ButtonTracker;
import app.permission.AdLog;
import app.AppContextProvider;
import util.ScreenUtils2;
import util.ViewUtils;
import app.webview.AppInfoViewFactory;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Full-screen ad shown inside a dialog: one main creative, a close icon, an optional badge, a
 * title strip and an action button. Subclasses supply the creative through initMainCreative.
 */
public class FullScreenAdView extends ConstraintLayout implements View.OnTouchListener {

    @NonNull
    public final QyAdSlot slot;
    /**
     * Makes sure the load callback gets exactly one result: the first success or failure wins and
     * later ones are dropped.
     */
    @NonNull
    public final AtomicBoolean resultReported = new AtomicBoolean(false);
    @NonNull
    public final AdData adInfo;
    @NonNull
    public final AdCallback<Boolean> callback;
    @NonNull
    public final AdEventHandler eventHandler;
    @Nullable
    public AdCountDownTimer countDownTimer;
    public View mainCreativeView;
    // width / height of the main creative
    public volatile float aspectRatio = 9f / 16;
    @Nullable
    public AlertDialog dialog;

    public DownloadButtonView downloadButton;
    /**
     * A value of -1 or 0 means no countdown. A positive value comes only from ShakeConfig.
     */
    public int countdownSeconds = -1;
    /**
     * At 100 the close icon always closes. Below 100 a touch on the icon can count as a click
     * instead (see onTouch).
     */
    public int closeThreshold = 100;

    public FullScreenAdView(@NonNull Context context,
                            @NonNull AdData adInfo,
                            @NonNull QyAdSlot slot,
                            @NonNull AdEventHandler eventHandler,
                            @NonNull AdCallback<Boolean> callback) {
        super(context);
        this.adInfo = adInfo;
        this.callback = callback;
        this.eventHandler = eventHandler;
        this.slot = slot;

        // Countdown and close settings are read before initMainCreative so the creative never sees
        // the defaults if a config exists.
        ShakeConfig config = adInfo.getShakeConfig();
        if (config != null) {
            countdownSeconds = config.countdownSeconds;
            closeThreshold = config.closeThreshold;
        }
        // Called from this constructor, so an override runs before the subclass's own constructor
        // body and field initializers.
        initMainCreative();
    }

    /**
     * Builds every child view. It must run after the creative reports its aspect ratio, because
     * the creative and button sizes are derived from it.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void layoutViews() {
        // Example on a 1080x2340 screen with ratio 9/16: maxWidth 941.76, maxHeight 1638,
        // 941.76/0.5625 = 1674.24, so the height is capped at 1638 and the width is
        // round(0.5625*1638) = 921.
        float maxWidth = ScreenUtils2.getScreenWidth(getContext()) * 0.872f;
        float maxHeight = ScreenUtils2.getScreenHeight(getContext()) * 0.7f;
        ConstraintLayout.LayoutParams layoutWrapLP =
                new ConstraintLayout.LayoutParams(ScreenUtils2.getScreenWidth(getContext()),
                        ScreenUtils2.getRealScreenHeight(getContext()));
        setLayoutParams(layoutWrapLP);

        // fit the main creative into the screen, keeping its aspect ratio
        float creativeHeight = Math.min(maxWidth / aspectRatio, maxHeight);
        int creativeWidth = Math.round(aspectRatio * creativeHeight);
        int creativeHeightPx = Math.round(creativeHeight);

        // set main creative layout
        ConstraintLayout.LayoutParams creativeLP =
                new ConstraintLayout.LayoutParams(creativeWidth, creativeHeightPx);
        creativeLP.bottomMargin = ScreenUtils2.dp2px(getContext(), 12f);
        creativeLP.leftToLeft = ConstraintSet.PARENT_ID;
        creativeLP.rightToRight = ConstraintSet.PARENT_ID;
        creativeLP.topToTop = ConstraintSet.PARENT_ID;
        creativeLP.bottomToTop = R.id.qy_full_screen_ad_button;
        // The creative and the button form a vertical packed chain. The chain head is the
        // creative, and its style centres the pair as one block.
        creativeLP.verticalChainStyle = ConstraintSet.CHAIN_PACKED;
        addView(mainCreativeView, creativeLP);

        // add corners
        ScreenUtils2.setRoundCorner(mainCreativeView, ScreenUtils2.dp2px(getContext(), 6f));

        // ad badge
        if (adInfo.getCreative().optBoolean("needAdBadge", true)) {
            // The badge is shown unless the creative explicitly sets needAdBadge to false.
            TextView adLogoLabel = new TextView(getContext());
            adLogoLabel.setId(R.id.qy_full_screen_ad_badge);
            String adData = adInfo.getAdSourceName();
            adLogoLabel.setText(adData + "广告");
            adLogoLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            adLogoLabel.setTextColor(Color.WHITE);

            ConstraintLayout.LayoutParams logoParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            );
            logoParams.leftToLeft = logoParams.topToTop = R.id.qy_full_screen_main_creative;
            logoParams.setMargins(ScreenUtils2.dp2px(getContext(), 10f),
                    ScreenUtils2.dp2px(getContext(), 7f), 0, 0);
            addView(adLogoLabel, logoParams);
            adLogoLabel.setShadowLayer(4, 0, 0, 0x6601050D);
        }

        // close icon
        ImageView closeIcon = new ImageView(getContext());
        closeIcon.setId(R.id.qy_full_screen_ad_close_icon);
        closeIcon.setImageResource(R.drawable.qy_base_close_36_icon);
        closeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Touches go to onTouch, which acts only on ACTION_DOWN.
        closeIcon.setOnTouchListener(this);
        ConstraintLayout.LayoutParams closeIconLP = new ConstraintLayout.LayoutParams(
                ScreenUtils2.dp2px(getContext(), 24f), ScreenUtils2.dp2px(getContext(), 24f));
        closeIconLP.topToTop = closeIconLP.rightToRight = R.id.qy_full_screen_main_creative;
        closeIconLP.setMargins(0, ScreenUtils2.dp2px(getContext(), 12f),
                ScreenUtils2.dp2px(getContext(), 12f), 0);
        addView(closeIcon, closeIconLP);

        //volume icon
        ImageView volumeIcon = new ImageView(getContext());
        volumeIcon.setId(R.id.qy_full_screen_ad_video_volume);
        volumeIcon.setImageResource(R.drawable.qy_ic_player_mute);
        volumeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        volumeIcon.setOnTouchListener(this);
        // Hidden until video playback starts. The video subclass reveals it in onStart.
        volumeIcon.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams volumeIconLP = new ConstraintLayout.LayoutParams(
                ScreenUtils2.dp2px(getContext(), 24f), ScreenUtils2.dp2px(getContext(), 24f));
        volumeIconLP.bottomToBottom = R.id.qy_full_screen_main_creative;
        volumeIconLP.rightToRight = R.id.qy_full_screen_ad_close_icon;
        volumeIconLP.setMargins(0, 0, 0, ScreenUtils2.dp2px(getContext(), 12f));
        addView(volumeIcon, volumeIconLP);

        // ad title
        TextView adTitleLabel = new TextView(getContext());
        adTitleLabel.setId(R.id.qy_full_screen_ad_title);
        adTitleLabel.setText(adInfo.getCreative().optString("title"));
        adTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        adTitleLabel.setTextColor(Color.WHITE);
        adTitleLabel.setEllipsize(TextUtils.TruncateAt.END);
        adTitleLabel.setGravity(Gravity.CENTER_VERTICAL);
        adTitleLabel.setMaxEms(20);
        adTitleLabel.setSingleLine();
        adTitleLabel.setIncludeFontPadding(false);
        adTitleLabel.setPadding(ScreenUtils2.dp2px(getContext(), 12f),
                ScreenUtils2.dp2px(getContext(), 12f), 0, 0);
        adTitleLabel.setBackgroundResource(R.drawable.qy_button_gradient_white_bg);
        // A width of 0 means match constraints, so the title strip spans the creative's width.
        ConstraintLayout.LayoutParams adTitleLP = new ConstraintLayout.LayoutParams(0,
                ScreenUtils2.dp2px(getContext(), 44f));
        adTitleLP.bottomToBottom = adTitleLP.rightToRight = adTitleLP.leftToLeft = R.id.qy_full_screen_main_creative;
        addView(adTitleLabel, adTitleLP);

        // download button
        downloadButton = new DownloadButtonView(AppContextProvider.get());
        downloadButton.setId(R.id.qy_full_screen_ad_button);
        downloadButton.setButtonText(adInfo.isDownloadAd() ?
                "立即下载" : adInfo.getButtonText());
        int buttonColor = 0xFF00C465;
        downloadButton.setTextColor(buttonColor);
        downloadButton.setProgressTextColor(buttonColor);
        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        downloadButton.setBackgroundColor(0xFFF0FFF0);
        downloadButton.setProgressColor(0xFFE2F8ED);
        downloadButton.setRadius(ScreenUtils2.dp2px(getContext(), 6f));
        downloadButton.setHeight(ScreenUtils2.dp2px(getContext(), 36f));
        // Matches the creative's width so the button lines up under it.
        downloadButton.setWidth(creativeWidth);
        // Only direct-download ads get a tracker bound to the click URL and apkName.
        if (com.mcto.sspsdk.constant.InteractionType.DIRECT_DOWNLOAD.equals(adInfo.getClickType())) {
            ButtonTracker buttonTracker = new ButtonTracker(downloadButton, null);
            buttonTracker.setDownloadInfo(adInfo.getClickUrl(), adInfo.getCreative().optString("apkName"));
            downloadButton.setTracker(buttonTracker);
        }
        ConstraintLayout.LayoutParams btnLP = new ConstraintLayout.LayoutParams(
                creativeWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        btnLP.bottomToBottom = btnLP.leftToLeft = btnLP.rightToRight = ConstraintSet.PARENT_ID;
        btnLP.topToBottom = R.id.qy_full_screen_main_creative;
        btnLP.verticalChainStyle = ConstraintSet.CHAIN_PACKED;
        addView(downloadButton, btnLP);

        if (adInfo.isDownloadAd()) {
            Resources resources = getResources();
            TextView appInfo = AppInfoViewFactory.createAppInfoView(getContext(), adInfo.getAppInfo());
            appInfo.setTextColor(resources.getColor(R.color.qy_text_color_white_60alpha));
            appInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            ConstraintLayout.LayoutParams appInfoParams = new ConstraintLayout.LayoutParams(
                    0, ConstraintLayout.LayoutParams.WRAP_CONTENT
            );
            appInfoParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            appInfoParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            appInfoParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            // This margin is in raw pixels, not dp.
            appInfoParams.bottomMargin = 20;
            addView(appInfo, appInfoParams);
        }

        // Notifies the handler once all children exist, so it can look them up by id.
        eventHandler.onViewCreated(this);
    }

    /**
     * Also used by destroy(). It is safe to call before show, since a null dialog only skips the
     * dismiss.
     */
    public void dismissDialog() {
        if (null != dialog) {
            dialog.dismiss();
        }
        removeAllViews();
    }

    /**
     * Records every touch on the ad, including touches the children later consume, before normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        eventHandler.recordTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the layout and shows it in a non-cancelable dialog. Every failure is routed to
     * eventHandler.notifyError rather than thrown.
     */
    @SuppressLint("ResourceAsColor")
    public void show(Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.qy_reminder_dialog_style);
            // The dialog can't be dismissed with back, so closing goes through the close icon or
            // dismissDialog.
            dialog = builder.setCancelable(false).create(); //dialog 不可以被取消
            Window window = dialog.getWindow();
            if (null == window) {
                eventHandler.notifyError("dialog's window is null");
                return;
            }
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.qy_full_screen_dialog_animation);
            WindowManager.LayoutParams lp = window.getAttributes();

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // MATCH_PARENT in both directions so the dialog covers the whole window.
            lp.width = width;
            lp.height = height;
            // init layout views' params
            layoutViews();
            // set dialog listener,when dialog show execute is method
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    eventHandler.onShow();
                    startCountDown();
                }
            });
            // set dialog listener,when dialog dismiss execute is method
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The timer is dropped, not just paused, so a later startCountDown creates a
                    // fresh one instead of resuming.
                    if (countDownTimer != null) {
                        countDownTimer.pause();
                        countDownTimer = null;
                    }
                    eventHandler.onDismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(false);//*该处为不可触摸//

            // Showing a dialog on a finishing or destroyed activity fails, so that case is
            // reported instead.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                eventHandler.notifyError("activity is Finishing");
            } else {
                dialog.show();
            }
            dialog.setContentView(this);
        } catch (Throwable t) {
            // Any throwable, including from layoutViews, ends up as one error report.
            AdLog.error("ssp_full_screen", "show error.", t);
            eventHandler.notifyError(t.getMessage());
        }
    }

    /**
     * Called from both onShow and onAttachedToWindow. The second call resumes the existing timer
     * instead of starting another.
     */
    public void startCountDown() {
        if (countdownSeconds <= 0) return;
        if (countDownTimer == null) {
            // The 1000L makes this long arithmetic. For example, 5 seconds gives 5000 ms.
            long millis = countdownSeconds * 1000L;
            countDownTimer = new AdCountDownTimer(millis) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // do nothing
                }

                @Override
                public void onFinish() {
                    // When the countdown ends with no click yet, it fires a click with a null
                    // view.
                    if (!eventHandler.hasClicked()) {
                        eventHandler.onClick(null);
                    }
                }
            }.start();
        } else {
            countDownTimer.resume();
        }
    }

    /**
     * Image variant. The load result decides the callback outcome, and the measured ratio replaces
     * the 9/16 default.
     */
    public void initMainCreative() {
        QYNiceImageView imageView = new QYNiceImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLoadCallback(new CountdownCallback() {
            @Override
            public void onResult(Object result) {
                // A result of 1 means the image loaded. Any other value is reported as a failure
                // carrying that value.
                int res = (Integer) result;
                if (res == 1) {
                    // The ratio is stored before success is reported so that a later layoutViews
                    // uses the real image shape.
                    aspectRatio = imageView.getAspectRatio();
                    if (resultReported.compareAndSet(false, true)) {
                        callback.onSuccess(true);
                    }
                } else {
                    if (resultReported.compareAndSet(false, true)) {
                        callback.onError(9, "image download error:" + res);
                    }
                }
            }
        });
        imageView.loadUrl(adInfo.getCreativeUrl());
        mainCreativeView = imageView;
        mainCreativeView.setId(R.id.qy_full_screen_main_creative);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown();
    }

    /**
     * Pauses without dropping the timer, so reattaching resumes the remaining time.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != countDownTimer) {
            countDownTimer.pause();
        }
    }


    /**
     * Consumes every event on the icons. Only ACTION_DOWN acts.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        int id = v.getId();
        if (id == R.id.qy_full_screen_ad_close_icon) {
            // Below the threshold, with no earlier click, a touch that isTouchInArea rejects
            // becomes an ad click. Every other touch closes.
            if (closeThreshold < 100 && !eventHandler.hasClicked() && !ViewUtils.isTouchInArea(v,
                    event.getX(), event.getY(), closeThreshold)) {
                eventHandler.onClick(v);
            } else {
                dismissDialog();
            }
            return true;
        }
        return true;
    }
}
