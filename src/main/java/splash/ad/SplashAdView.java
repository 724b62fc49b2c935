/*
 * Shows a splash ad and reports touches and countdown ticks to a listener. bind reads the ad data
 * and slot settings, then picks an overlay layout by interactiveStyle: logo, title, close
 * countdown and, for the rectify styles, a button and an action view. It then adds the video or
 * image creative at child index 0, underneath that overlay. dispatchTouchEvent records each
 * ACTION_DOWN position before child listeners run, so onTouch can attach it to close or click
 * events. Events reach the listener through a weak reference, so setListener must be called, and
 * the listener kept alive elsewhere, or events are dropped.
 */
package splash.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.R;
import com.mcto.sspsdk.component.button.RoundRectCountDown;
import com.mcto.sspsdk.component.imageview.QYNiceImageView;
import com.mcto.sspsdk.constant.ClickType;

import app.webview.StringUtils;
import listener.AdEvent;
import listener.AdListener2;
import callback.CountdownCallback;
import media.FileCache;
import model.AdData;
import model.ShakeConfig;
import player.VideoView2;
import util.ScreenUtils2;
import util.ViewUtils;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Registers itself as the touch listener on the countdown, banners, button and creative views, and
 * as a countdown callback whose ticks are forwarded unchanged.
 */
public class SplashAdView extends ConstraintLayout implements View.OnTouchListener, CountdownCallback {

    /**
     * Set from AdData in bind and read only with opt* calls, so missing keys fall back to the
     * defaults written at each call.
     */
    public JSONObject adConfig;
    public ShakeConfig splashSettings;
    public int duration;
    public RoundRectCountDown countDownView;
    public VideoView2 mediaView;
    /**
     * Weak, so this view does not keep the listener alive; once it is collected, every notify path
     * becomes a no-op.
     */
    public WeakReference<AdListener2> adListener;
    /**
     * Time of the last accepted ACTION_DOWN, used by onTouch to ignore downs less than 500 ms
     * apart.
     */
    public volatile long lastClickTime = 0;

    public boolean showCountDown = true;

    /**
     * bind gives 0, 2, 11 and 12 their own layouts; 1 and every other value take the switch's
     * default branch.
     */
    public int interactiveStyle = 1;
    public int clickArea = 0;
    /**
     * 1 shows whole seconds, 2 shows the close title plus a progress ratio, and any other value
     * shows only the close title.
     */
    public int timerStyle = 0;
    public int adType = 0;
    /**
     * At 100 the close-area test in onTouch is skipped entirely, because that branch requires a
     * value below 100.
     */
    public int clickRatio = 100;

    /**
     * Set by every dispatched event; once true, a countdown tap can only produce a plain CLOSE
     * event.
     */
    public boolean clicked = false;

    /**
     * -999 marks "no down seen yet"; dispatchTouchEvent overwrites these with coordinates local to
     * this view.
     */
    public float downX = -999f;
    public float downY = -999f;
    public float downRawX = -999f;
    public float downRawY = -999f;

    public SplashAdView(@NonNull Context context) {
        super(context);
    }

    /**
     * Same forwarding as onResult; does nothing if no listener was set or it has been collected.
     */
    public static void notifyCountdown(SplashAdView adView, int countdown) {
        Reference<AdListener2> listener = adView.adListener;
        if (listener != null) {
            AdListener2 l = listener.get();
            if (l != null) {
                l.onCountdown(countdown);
            }
        }
    }

    // 按屏幕尺寸等比放大素材视图，铺满屏幕
    public static void resizeMediaView(SplashAdView adView, int width, int height) {
        int screenWidth = ScreenUtils2.getScreenWidth(adView.getContext());
        float screenHeight = ScreenUtils2.getScreenHeight(adView.getContext());
        double mediaWidth = width;
        double mediaHeight = height;
        // Taking the larger ratio makes the media cover the screen on both axes. Screen 1080x1920
        // with media 1280x720 gives max(0.84375, 2.667) = 2.667, so the view becomes 3413x1920,
        // wider than the screen.
        double scale = Math.max(screenWidth * 1.0 / mediaWidth, screenHeight * 1.0 / mediaHeight);
        // Only valid after bind's video branch has created mediaView.
        VideoView2 mediaView = adView.mediaView;
        ConstraintLayout.LayoutParams mediaLayout = (ConstraintLayout.LayoutParams) mediaView.getLayoutParams();
        // Adding 0.5 before the int cast rounds these positive sizes to the nearest pixel.
        mediaLayout.width = (int) (mediaWidth * scale + 0.5);
        mediaLayout.height = (int) (mediaHeight * scale + 0.5);
        mediaView.setLayoutParams(mediaLayout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Positions must be stored before super dispatches, because children's onTouch runs inside
        // that call and reads them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downRawX = ev.getRawX();
            downRawY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("SetTextI18n")
    public void updateCountdown(int countdown) {
        // Null whenever initCountdown ran with false, so the countdown stays hidden.
        if (countDownView == null) {
            return;
        }

        String closeTitle = "关闭";
        if (adConfig != null) {
            closeTitle = adConfig.optString("closeTitle", "关闭");
        }

        if (timerStyle == 1) {
            int seconds = countdown / 1000;
            if (seconds > 0) {
                countDownView.setText(showCountDown ? seconds + " " + closeTitle : seconds + "");
            } else {
                countDownView.setText(showCountDown ? "0 " + closeTitle : "0");
            }
        } else {
            countDownView.setText(closeTitle);
            if (timerStyle == 2) {
                countDownView.setProgress(countdown * 1.0f / duration);
            }
        }
        countDownView.setVisibility(View.VISIBLE);
    }

    /**
     * adData.getAdConfig() must be non-null, since its opt* methods are called without a check.
     * timerStyle -1 means "absent in the ad config" and falls back to the slot's value.
     */
    public void bind(@NonNull AdData adData, boolean showCountDown, @NonNull QyAdSlot adSlot) {
        this.showCountDown = showCountDown;
        adType = adData.getAdType();
        adConfig = adData.getAdConfig();
        duration = adData.getDuration();
        interactiveStyle = adConfig.optInt("interactiveStyle", 1);
        clickArea = adConfig.optInt("clickArea", 0);
        timerStyle = adConfig.optInt("timerStyle", -1);
        if (timerStyle == -1) {
            timerStyle = adSlot.getTimerStyle();
        }

        splashSettings = adData.getShakeConfig();
        if (splashSettings != null) {
            // Without a shake config, clickRatio keeps its default of 100, which disables the
            // close-area check.
            clickRatio = splashSettings.clickRatio;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int resId = adSlot.getSplashLogo();
        int darkResId = adSlot.getSplashLogoDark();

        // A switch's default branch is chosen only when no case matches, wherever it is written,
        // so 12, 2 and 11 still reach their own branches. Every branch ends in break, so none
        // falls through.
        switch (interactiveStyle) {
            case 0:
                // Shadows the field with the same value; the field is re-read as this.adConfig in
                // cases 12 and 11.
                final JSONObject adConfig = this.adConfig;
                inflater.inflate(R.layout.qy_layout_splash_screen_normal, this, true);
                final RelativeLayout title = findViewById(R.id.qy_splash_normal_title_banner);
                View logoView = findViewById(R.id.qy_splash_normal_logo_banner);
                ImageView logo = findViewById(R.id.qy_splash_normal_logo);
                if (resId != 0) {
                    logo.setImageResource(resId);
                } else {
                    // Alpha 0 hides the logo banner but keeps its space in the layout, and its
                    // touch listener is still registered below.
                    logoView.setAlpha(0);
                }
                TextView tittle = findViewById(R.id.qy_splash_tittle);
                String clickTitle = adConfig.optString("clickTitle");
                if (!StringUtils.isEmpty(clickTitle)) {
                    tittle.setText(clickTitle);
                } else {
                    tittle.setVisibility(GONE);
                }
                TextView desc = findViewById(R.id.qy_splash_dsc);
                String clickDescription = adConfig.optString("clickDescription");
                if (!StringUtils.isEmpty(clickDescription)) {
                    desc.setText(clickDescription);
                } else {
                    desc.setVisibility(GONE);
                }

                // Both banners become tap targets; onTouch accepts them by id even when
                // interactiveStyle is 0.
                title.setVisibility(VISIBLE);
                title.setOnTouchListener(this);
                logoView.setOnTouchListener(this);
                initCountdown(showCountDown);
                break;
            default:
                inflater.inflate(R.layout.qy_layout_splash_screen_normal, this, true);
                LinearLayout ll = findViewById(R.id.qy_splash_normal_btn_banner);
                View banner = findViewById(R.id.qy_splash_normal_logo_banner);
                ImageView sysLogo = findViewById(R.id.qy_splash_normal_logo);

                if (resId != 0) {
                    sysLogo.setImageResource(resId);
                } else {
                    banner.setAlpha(0);
                }

                initCountdown(showCountDown);
                ll.setVisibility(VISIBLE);
                ll.setOnTouchListener(this);
                break;
            case 12:
                // The full-screen rectify layout prefers the dark logo and falls back to the
                // regular one.
                addRectifyLayout(this.adConfig, darkResId != 0 ? darkResId : resId, true);
                break;
            case 2:
                if (darkResId != 0) {
                    resId = darkResId;
                }
                inflater.inflate(R.layout.qy_layout_splash_screen_full, this, true);
                initCountdown(showCountDown);
                ImageView fullImage = findViewById(R.id.qy_splash_full_logo);
                if (resId != 0) {
                    // FIT_XY stretches the logo to the view's bounds without keeping its aspect
                    // ratio.
                    fullImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    fullImage.setImageResource(resId);
                }
                break;
            case 11:
                addRectifyLayout(this.adConfig, resId, false);
                break;
        }
        String url = adData.getCreativeUrl();
        String type = adData.getCreativeType();
        ConstraintLayout.LayoutParams adLayout = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 0 is ConstraintLayout's parent id, so the creative is pinned to all four parent edges.
        adLayout.leftToLeft = 0;
        adLayout.rightToRight = 0;
        adLayout.topToTop = 0;
        adLayout.bottomToBottom = 0;

        if ("video".equals(type)) {
            mediaView = new VideoView2(getContext(), 0);
            String videoCacheFile = FileCache.getInstance().getCachePath(url, type);
            // No cache entry, or a path whose file is gone, falls back to loading the remote url.
            if (videoCacheFile == null) {
                mediaView.setVideoPath(url);
            } else {
                File file = new File(videoCacheFile);
                if (file.exists()) {
                    mediaView.setVideoPath(videoCacheFile);
                } else {
                    mediaView.setVideoPath(url);
                }
            }
            mediaView.load();
            // Index 0 places the creative below the overlay inflated earlier, so the overlay draws
            // on top.
            addView(mediaView, 0, adLayout);
            mediaView.setOnTouchListener(this);
            mediaView.setVideoListener(new VideoListener(this));
            mediaView.setErrorListener(new VideoErrorListener(this, url, type));
        } else if ("image".equals(type)) {
            ImageView sysImageView;
            String imageCacheFile = FileCache.getInstance().getCachePath(url, type);
            // An existing cached file is shown straight from disk; otherwise QYNiceImageView loads
            // the url itself.
            if (!StringUtils.isEmpty(imageCacheFile) && new File(imageCacheFile).exists()) {
                File file = new File(imageCacheFile);
                sysImageView = new ImageView(getContext());
                sysImageView.setImageURI(Uri.fromFile(file));
            } else {
                QYNiceImageView imageView = new QYNiceImageView(getContext());
                imageView.setImageUrl(url);
                imageView.setLoadListener(this);
                sysImageView = imageView;
            }
            sysImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(sysImageView, 0, adLayout);
            sysImageView.setOnTouchListener(this);
        } else if ("html".equals(type)) {
            // Only logged; no creative view is added for html.
            Log.e("ssp_splash", "interactiveStyle_1: error type");
        }
        // First render uses the full duration, e.g. "5 " plus the title for 5000 with timerStyle
        // 1.
        updateCountdown(duration);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void addRectifyLayout(JSONObject adConfig, @DrawableRes int resId, boolean isFull) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The two-argument inflate attaches the layout to this view.
        inflater.inflate(isFull ? R.layout.qy_layout_splash_screen_rectify_full : R.layout.qy_layout_splash_screen_rectify, this);
        if (resId != 0) {
            ImageView logo = findViewById(R.id.qy_splash_normal_logo);
            logo.setImageResource(resId);
        } else if (!isFull) {
            findViewById(R.id.qy_splash_normal_logo_banner).setAlpha(0);
        }

        boolean checkAppInstalled = TextUtils.equals(adConfig.optString("checkAppInstalled"), "1");
        boolean appInstalled = StringUtils.isAppInstalled(adConfig.optString("apkName"));
        //热区
        TextView button = findViewById(R.id.qy_splash_rectify_button_text);
        String buttonStr = null;
        // dlButtonTitle is used only when checkAppInstalled is "1" and the named package is
        // installed; any other case uses buttonTitle.
        boolean getBtnTitleWechat = checkAppInstalled && appInstalled;
        if (getBtnTitleWechat) {
            buttonStr = adConfig.optString("dlButtonTitle", "点击跳转至详情页面或第三方应用");
        } else {
            buttonStr = adConfig.optString("buttonTitle", "点击跳转至详情页面或第三方应用");
        }
        button.setText(buttonStr);
        ConstraintLayout.LayoutParams buttonLayout = (ConstraintLayout.LayoutParams) button.getLayoutParams();
        // A btnAtY value is applied directly as pixels; only the default is converted from dp (60
        // full, 27 otherwise).
        buttonLayout.bottomMargin = adConfig.optInt("btnAtY", ScreenUtils2.dp2px(getContext(), isFull ? 60 : 27));
        button.setLayoutParams(buttonLayout);
        button.setOnTouchListener(this);

        //关闭区域
        if (showCountDown) {
            initCountdown(true);
            // Config sizes are halved before dp conversion: the default 28 becomes 14 dp, 38
            // becomes 19 dp and 72 becomes 36 dp.
            int countDownSize = ScreenUtils2.dp2px(getContext(), this.adConfig.optInt("closeTitleSize", 28) / (float) 2);
            // A result of zero or less keeps the size set by the inflated layout.
            if (countDownSize > 0) {
                countDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownSize);
            }

            int countDownPadding = ScreenUtils2.dp2px(getContext(), this.adConfig.optInt("closePaddingLeft", 38) / (float) 2);
            if (countDownPadding > 0) {
                countDownView.setPadding(countDownPadding, 0, countDownPadding, 0);
            }

            int height = ScreenUtils2.dp2px(getContext(), this.adConfig.optInt("closeHeight", 72) / (float) 2);
            if (height > 0) {
                // This resolves to ConstraintLayout.LayoutParams, inherited by this class.
                LayoutParams countDownLayout = (LayoutParams) countDownView.getLayoutParams();
                countDownLayout.height = height;
                countDownView.setLayoutParams(countDownLayout);
            }
        }

        //创意区域
        ActionView actionView = null;
        if (splashSettings != null) {
            // Shake-config download takes precedence over install; if neither is enabled, the
            // adType fallback below decides.
            if (splashSettings.downloadEnabled) {
                actionView = new DownloadActionView(getContext(), null, 0);
                ((DownloadActionView) actionView).configure(splashSettings.downloadSetting);
                actionView.downloadStyle = true;
            } else if (splashSettings.installEnabled) {
                actionView = new InstallActionView(getContext(), null, 0);
                ((InstallActionView) actionView).configure(splashSettings.installSetting, splashSettings.installExtra, splashSettings.installOption);
                actionView.downloadStyle = true;
            }
        }

        if (actionView == null) {
            // Only types 3, 4 and 7 get an action view; any other type leaves none, and the block
            // below is skipped.
            switch (adType) {
                case 3:
                    actionView = new DownloadActionView(getContext(), null, 0);
                    break;
                case 4:
                    actionView = new InstallActionView(getContext(), null, 0);
                    break;
                case 7:
                    actionView = new OpenActionView(getContext(), null, 0);
                    break;
            }
        }
        if (actionView != null) {
            String contentTitle = this.adConfig.optString("creativeTitle", "跳转至详情页面或第三方应用");
            actionView.titleView.setText(contentTitle);
            // Setting this id lets onTouch's id check include the action container.
            actionView.setId(R.id.qy_splash_action_contain);

            ConstraintLayout.LayoutParams actionLayout = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Anchors the action view directly above the button.
            actionLayout.bottomToTop = R.id.qy_splash_rectify_button_text;
            String showClickButton = this.adConfig.optString("noNeedClickBtn", "0");//是否展示跳转应用按钮标记 1：无需展示  0：展示（默认）
            if ("1".equals(showClickButton)) {
                findViewById(R.id.qy_splash_rectify_button_text).setVisibility(View.GONE);
                // goneBottomMargin applies only while the anchor is GONE, keeping a 60 dp gap
                // above the bottom.
                actionLayout.goneBottomMargin = ScreenUtils2.dp2px(getContext(), 60);
            }
            actionView.eventListener = new ActionClickListener(this);
            addView(actionView, actionLayout);
        }
    }

    @Override
    public void onResult(Object param) {
        // param must be an Integer, or the cast throws; the countdown view itself is not updated
        // here.
        int countdown = (Integer) param;
        Reference<AdListener2> listener = adListener;
        if (listener != null) {
            AdListener2 l = listener.get();
            if (l != null) {
                l.onCountdown(countdown);
            }
        }
    }

    public final void dispatchEvent(AdEvent event) {
        // Set even when no listener is attached, so later countdown taps skip the CLOSE_ACT path.
        clicked = true;
        Reference<AdListener2> listener = adListener;
        if (listener == null) {
            return;
        }
        AdListener2 l = listener.get();
        if (l != null) {
            l.onAdEvent(event);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Non-down events are consumed without handling, so moves and ups on these views never
        // reach other handlers.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // Downs at 1000, 1300 and 1600 ms: the second is ignored and the third is accepted. Even
        // an accepted down that triggers no event restarts the window.
        if (currentTime - lastClickTime < 500) {
            return true;
        }
        lastClickTime = currentTime;

        if(showCountDown && view == countDownView) {
            // CLOSE_ACT is sent only on the first event, with clickRatio below 100, when
            // isTouchInArea rejects the view-local touch. It carries the positions recorded by
            // dispatchTouchEvent. Otherwise a plain CLOSE with only the view is sent.
            if (!clicked && clickRatio < 100 && !ViewUtils.isTouchInArea(view, motionEvent.getX(), motionEvent.getY(), clickRatio)) {
                clicked = true;
                AdEvent event = new AdEvent.Builder()
                        .setView(view)
                        .setViewBounds(ViewUtils.getViewBounds(view))
                        .setClickType(ClickType.CLOSE_ACT)
                        .setRawPosition(downRawX, downRawY)
                        .setTouchPosition(downX, downY, downX, downY)
                        .build();
                dispatchEvent(event);
                return true;
            }
            AdEvent event = new AdEvent.Builder()
                    .setView(view)
                    .setClickType(ClickType.CLOSE)
                    .build();
            dispatchEvent(event);
            return true;
        }
        boolean shouldHandleClick = false;
        //处理点击
        int viewId = view.getId();
        // Styles 1 and 2, or clickArea 1, accept a tap on any registered view. Otherwise only the
        // listed ids count, so with style 0 and clickArea 0 a tap on the creative sends nothing.
        if (interactiveStyle == 1 ||
            interactiveStyle == 2 ||
                clickArea == 1 ||
                viewId == R.id.qy_splash_action_contain ||
                viewId == R.id.qy_splash_normal_title_banner ||
                viewId == R.id.qy_splash_normal_logo_banner ||
                viewId == R.id.qy_splash_rectify_button_text) {
            shouldHandleClick = true;
        }

        if (shouldHandleClick) {
            clicked = true;
            AdEvent event = new AdEvent.Builder()
                    .setView(view)
                    .setViewBounds(ViewUtils.getViewBounds(view))
                    .setClickType(ClickType.GRAPHIC)
                    .setRawPosition(downRawX, downRawY)
                    .setTouchPosition(downX, downY, downX, downY)
                    .build();
            dispatchEvent(event);
        }
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initCountdown(boolean showCountDown) {
        if (showCountDown) {
            countDownView = findViewById(R.id.qy_splash_countdown);
            countDownView.setOnTouchListener(this);
        }
    }

    public static void notifyEvent(SplashAdView adView, AdEvent event) {
        // Like every dispatch, this also sets clicked.
        adView.dispatchEvent(event);
    }

    public void setListener(@NonNull AdListener2 listener) {
        // Only a weak reference is kept, so the caller must hold the listener strongly for events
        // to arrive.
        adListener = new WeakReference<>(listener);
    }
}
