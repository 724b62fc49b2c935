/*
 * Renders a reward ad into a caller's container and turns playback into MediaPlayerListener
 * events. Video ads get a player view whose events are forwarded unchanged; image ads get an
 * inflated layout with a pulsing image, scrolling text lines and a countdown that drives progress
 * reports. Window focus and the image load callback pause and resume that countdown. stopped, set
 * by hide and release, keeps the animation from restarting, and destroyed, set only by release,
 * keeps the timer from resuming. Each image show replaces the previous timer and animation.
 */
package ads.reward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.image.ImageLoadListener;
import app.image.ShapedImageLoadTask;
import app.video.MediaPlayerListener;
import app.video.VideoControlView;
import app.video.VideoInfo;
import app.video.VideoPlayerView;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import app.permission.AdLog;
import app.permission.AdLog;
import com.galtedor.adsdk.view.layout.MhConstraintLayout;
import com.galtedor.adsdk.view.layout.MhFrameLayout;
import com.galtedor.adsdk.view.scroll.AutoScrollView;

import java.util.ArrayList;
import java.util.List;

import timer.CountDownCallback;
import timer.CountDownTimer;

public class RewardAdView {
    public static String LOG_TAG = GaltedorSDK.logPrefix + "MHRV";

    public VideoControlView videoPlayer;
    public CountDownTimer countDownTimer;
    public ImageView bgImageView;
    public AutoScrollView scrollView;
    public AnimatorSet animatorSet;
    public String adCode;
    public boolean windowFocused = false;
    /**
     * Once true, the pulse animation is not restarted after its current run.
     */
    public boolean stopped = false;
    /**
     * Once true, neither the image callback nor a focus gain resumes the countdown.
     */
    public boolean destroyed = false;
    /**
     * Counts finished pulse runs; restarts stop once it reaches 5, and nothing in this class
     * resets it, so it spans every image shown by this instance.
     */
    public int playCount = 0;
    public MediaPlayerListener listener;
    /**
     * Remaining time from the previous tick, stored after the adjustment in onTick.
     */
    public long lastTick = 0;

    public RewardAdView(MediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only once a countdown exists: it resumes the countdown unless the view was released,
     * then tells the listener playback began; with no timer the load result is ignored.
     */
    public ImageLoadListener imageCallback = new ImageLoadListener() {

        @Override
        public void onImageLoaded(Bitmap bitmap) {
            try {
                if (countDownTimer != null) {
                    if (!destroyed) {
                        countDownTimer.resume();
                    }
                    if (listener != null) {
                        listener.onVideoStart();
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Any earlier timer is paused before a new one replaces it. This method does not call resume
     * on the new timer; that comes from imageCallback or a focus gain.
     */
    public void startCountDown(final long duration) {
        AdLog.d(LOG_TAG, "---setCountDownTimer---start---");
        try {
            if (countDownTimer != null) {
                try {
                    countDownTimer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The timer ticks every 1000 ms and runs 50 ms longer than requested, e.g. duration
            // 15000 gives a 15050 ms timer.
            countDownTimer = new CountDownTimer(50L + duration, 1000L);
            countDownTimer.setCallback(new CountDownCallback() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (listener != null) {
                        listener.onComplete();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    super.onTick(millisUntilFinished);
                    // a 1000 ms tick right after a tick between 1 and 2 seconds is reported as finished
                    if (lastTick > 1000 && lastTick < 2000 && millisUntilFinished == 1000) {
                        // E.g. a previous tick of 1050 ms followed by 1000 ms reports 0, so
                        // progress reaches the full duration one tick early.
                        millisUntilFinished = 0;
                    }
                    AdLog.d(LOG_TAG, "----api-----onTick---" + millisUntilFinished);
                    if (listener != null) {
                        // Progress is elapsed time measured against the requested duration without
                        // the extra 50 ms; e.g. duration 15000 with 10000 ms left reports (15000,
                        // 5000).
                        listener.onProgress(duration, duration - millisUntilFinished);
                    }
                    // Stores the adjusted value, so after the case above lastTick is 0 and the
                    // next 1000 ms tick is not rewritten.
                    lastTick = millisUntilFinished;
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Touches views, so it must run on the main thread. Everything in container is replaced, and
     * the countdown uses bannerType.
     */
    public final void showImageAd(RewardAdData adData, Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; it is attached to container with full-size params further
        // down.
        View contentView = inflater.inflate(R.layout.mh_reward_item_img_container_layout, null);
        ImageView adImageView = contentView.findViewById(R.id.mh_container_ad_imageview);
        MhFrameLayout adLayout = contentView.findViewById(R.id.mh_container_ad_layout);
        bgImageView = contentView.findViewById(R.id.mh_container_bg_imageview);
        scrollView = contentView.findViewById(R.id.mh_reward_scroll_layout);
        // The previous set loses its listeners before it is cancelled, so its end callback cannot
        // restart it once the new set takes its place.
        AnimatorSet currSet = this.animatorSet;
        if (currSet != null) {
            currSet.removeAllListeners();
            currSet.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        this.animatorSet = animatorSet;
        // Each animator runs 1000 ms and, with REVERSE and repeat count 2, plays three times, so
        // one pulse run lasts 3000 ms; scale goes 1, 1.05, 1 and alpha goes 1, 0.8, 1.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(adImageView, "scaleX", 1f, 1.05f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(adImageView, "scaleY", 1f, 1.05f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(adImageView, "alpha", 1f, 0.8f, 1f);
        scaleX.setDuration(1000);
        scaleY.setDuration(1000);
        alpha.setDuration(1000);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.setRepeatCount(2);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(2);
        alpha.setRepeatMode(ValueAnimator.REVERSE);
        alpha.setRepeatCount(2);

        ObjectAnimator alphaHold = ObjectAnimator.ofFloat(adImageView, "alpha", 1f, 1f);
        alphaHold.setDuration(2000);

        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // While not stopped, the same set restarts after a 2000 ms delay until playCount
                // reaches 5; starting from 0 that gives five runs in all.
                playCount++;
                if (!stopped && playCount < 5) {
                    RewardAdView.this.animatorSet.setStartDelay(2000);
                    RewardAdView.this.animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
        animatorSet.start();

        // Six fixed lines, three phrases each added twice, are handed to the auto-scrolling view.
        List<String> list = new ArrayList<>();
        list.add("这个软件太惊艳了，比介绍的还好");
        list.add("亲测~这个app真的太好用了");
        list.add("哇，真的有额外奖励！！！");
        list.add("这个软件太惊艳了，比介绍的还好");
        list.add("亲测~这个app真的太好用了");
        list.add("哇，真的有额外奖励！！！");
        scrollView.setLines(list);

        // Gaining focus resumes the countdown unless the view was released; losing focus pauses
        // it.
        adLayout.setWindowFocusChanged(new MhConstraintLayout.OnWindowFocusChangedListener() {
            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {
                windowFocused = hasWindowFocus;

                try {
                    if (hasWindowFocus) {
                        if (countDownTimer != null && !destroyed) {
                            countDownTimer.resume();
                        }
                    } else {
                        if (countDownTimer != null) {
                            countDownTimer.pause();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // The image is loaded from landingUrl, which is also kept as adCode; the load result
        // arrives in imageCallback.
        adCode = adData.landingUrl;
        new ShapedImageLoadTask(adImageView, imageCallback).load(adData.landingUrl);

        // -1 is MATCH_PARENT for both width and height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        container.removeAllViews();
        container.addView(contentView, params);

        startCountDown(adData.bannerType);

        // onReady fires right after the views are attached, before the image has loaded.
        if (listener != null) {
            listener.onReady();
        }
    }

    /**
     * Does nothing until a video ad has created videoPlayer.
     */
    public void setMute(boolean mute) {
        if (videoPlayer != null) {
            videoPlayer.setMute(mute);
        }
    }

    /**
     * stopped is set before the animation is cancelled because a cancelled AnimatorSet also
     * reports onAnimationEnd, and the flag keeps that callback from restarting it. destroyed
     * blocks later resumes from focus changes and the image callback. The timer is paused, not
     * cancelled.
     */
    public void release() {
        this.stopped = true;
        this.destroyed = true;
        if (this.countDownTimer != null) {
            try {
                this.countDownTimer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        if (this.scrollView != null) {
            this.scrollView.stopScroll();
        }
    }

    /**
     * Video ads get a fresh player view, and progress then comes from the player instead of the
     * countdown. Player errors are passed on to listener. Everything else goes through showImageAd.
     */
    public void showAd(RewardAdData adData, Context context, ViewGroup container) {
        if (adData.isVideoAd()) {
            VideoInfo videoInfo = VideoInfo.builder()
                    .setUrl(adData.mediaUrl)
                    .setCover(adData.thumbnailUrl)
                    .setWifiAutoPlay(true)
                    .setResumable(true)
                    .build();
            // The thumbnail serves as both the video cover and the view background, and the ad's
            // video width and height size both the player and its container view.
            videoPlayer = new VideoControlView(context);
            videoPlayer.bindInfo(videoInfo, adData.videoWidth, adData.videoHeight);
            videoPlayer.setReadPlay(8);
            videoPlayer.setAutoPauseVisible(false);
            VideoPlayerView playerView = new VideoPlayerView(context);
            playerView.setPortraitVideoFit(true);
            playerView.setupViews(adData.videoWidth, adData.videoHeight);
            playerView.applyBackground(adData.thumbnailUrl, adData.videoWidth, adData.videoHeight);
            playerView.setVideoContent(videoPlayer);
            playerView.setOnMediaPlayerListener(new MediaPlayerListener() {
                @Override
                public void onComplete() {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }

                @Override
                public void onProgress(long all, long current) {
                    if (listener != null) {
                        listener.onProgress(all, current);
                    }
                }

                @Override
                public void onError(String url, Exception error) {
                    if (listener != null) {
                        listener.onError(url, error);
                    }
                }

                @Override
                public void onReady() {
                    if (listener != null) {
                        listener.onReady();
                    }
                }

                @Override
                public void onVideoStart() {
                    if (listener != null) {
                        listener.onVideoStart();
                    }
                }
            });
            // The container is cleared before the player view is added at full size, as in
            // showImageAd.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            container.removeAllViews();
            container.addView(playerView, params);
        } else {
            showImageAd(adData, context, container);
        }
    }

    /**
     * Unlike release, this leaves destroyed false and the countdown untouched, so a later focus
     * gain can still resume it. stopped is set before cancel for the same restart reason as in
     * release.
     */
    public void hide() {
        if (this.scrollView != null) {
            this.scrollView.stopScroll();
            this.scrollView.setVisibility(View.GONE);
        }
        this.stopped = true;
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
    }
}
