/*
 * Builds the content of a banner ad inside a FrameLayout from an ad unit. createAdView picks a
 * video player for video units and an image view otherwise; both images and video placeholders
 * load from getImageUrl, which prefers the image URL over the video thumbnail. Video playback
 * reports start, end and quartile milestones through the unit's session manager, using the
 * duration captured at start in the videoDuration field. An optional close button and a
 * call-to-action button forward clicks to listeners set by the caller, and init, called from the
 * constructor, is an empty hook like styleButton.
 */
package com.milavex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.models.MilavexAdUnit;

public class BannerAdView extends FrameLayout {

    public interface ButtonClickListener {
        void onButtonClick();
    }

    public interface CloseListener {
        void onCloseClick();
    }

    /**
     * May be null; getImageUrl and createAdView check for it, and a null unit ends up as an image
     * view with no source.
     */
    protected final MilavexAdUnit adUnit;
    protected final boolean showClose;
    protected ImageView closeButton;
    /**
     * Stays 0 until playback starts, and while it is 0 onProgressUpdate ignores every progress
     * event.
     */
    private int videoDuration;

    protected ButtonClickListener buttonListener;
    protected CloseListener closeListener;

    public BannerAdView(Context context, MilavexAdUnit adUnit, boolean showClose, AdSize adSize) {
        super(context);
        this.adUnit = adUnit;
        this.showClose = showClose;
        if (adSize == null) {
            adSize = AdSize.SIZE_320_50;
        }
        init();
    }

    public void init() {

    }

    public void styleButton(Button button) {

    }

    /**
     * Returns a center-cropped image view; the image request starts only when getImageUrl yields a
     * non-empty URL, so a unit with neither image nor thumbnail gives an empty view.
     */
    public ImageView createImageView(int width, int height) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imageUrl = getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader2.b(getContext())
                    .a(imageUrl)
                    .a(imageView);
        }
        return imageView;
    }

    private boolean canAutoPlay() {
        return true;
    }

    private ImageView createFallbackImage(int width, int height) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imageUrl = getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader2.b(getContext()).a(imageUrl).a(imageView);
        }
        return imageView;
    }

    private View createVideoView(int width, int height) {
        // Both an empty video URL and any exception while building the player yield an image view
        // instead of a player.
        try {
            VideoPlayerView videoPlayerView = new VideoPlayerView(getContext());
            videoPlayerView.a(true, canAutoPlay());
            String videoUrl = adUnit.getVideo_url();
            String videoTitle = adUnit.getTitle();
            if (TextUtils.isEmpty(videoUrl)) {
                AdLogger.e("BannerView Video URL is empty, fallback to image");
                return createFallbackImage(width, height);
            }
            // The placeholder load is guarded on its own, so a failure there does not abandon the
            // video view.
            try {
                String placeholderUrl = getImageUrl();
                if (!TextUtils.isEmpty(placeholderUrl) && videoPlayerView.s() != null) {
                    ImageLoader2.b(getContext())
                            .a(placeholderUrl)
                            .a(videoPlayerView.s());
                }
            } catch (Throwable ignored) {
            }
            bindVideoListener(videoPlayerView);
            videoPlayerView.a(videoUrl, videoTitle);
            videoPlayerView.b(true);
            return videoPlayerView;
        } catch (Exception exception) {
            AdLogger.c("BannerView Failed to create video view, fallback to image", exception);
            return createFallbackImage(width, height);
        }
    }

    /**
     * Video units get a player; image units, any other unit, and a null unit all get an image
     * view.
     */
    public View createAdView(int width, int height) {
        if (adUnit == null) {
            return createFallbackImage(width, height);
        }
        if (adUnit.isVideoAd()) {
            return createVideoView(width, height);
        }
        if (adUnit.isImageAd()) {
            return createFallbackImage(width, height);
        }
        return createFallbackImage(width, height);
    }

    public MilavexAdUnit getAdUnit() {
        return adUnit;
    }

    public String getImageUrl() {
        if (adUnit == null) {
            return null;
        }
        // The image URL wins over the video thumbnail, and empty strings count as missing; for
        // example, a video unit with an empty image_url but a thumbnail returns the thumbnail.
        String imageUrl = adUnit.getImage_url();
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        String videoThumbnail = adUnit.getVideoThumbUrl();
        if (!TextUtils.isEmpty(videoThumbnail)) {
            return videoThumbnail;
        }
        return null;
    }

    public void loadBlurredBackground(ImageView imageView) {
        // Loads the image asynchronously, blurs it with radius 20 and shows it at 60% opacity; if
        // blurring throws, the plain bitmap is shown at the same opacity, and a load failure
        // leaves the view untouched.
        try {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl) && imageView != null) {
                ImageLoader2.b(getContext()).a(imageUrl, new ImageLoader2.ImageLoadCallback() {
                    @Override
                    public void a(Bitmap bitmap) {
                        try {
                            Bitmap blurred = BlurUtils.a(getContext(), bitmap, 20.0f);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setImageBitmap(blurred);
                            imageView.setAlpha(0.6f);
                        } catch (Throwable t) {
                            imageView.setImageBitmap(bitmap);
                            imageView.setAlpha(0.6f);
                        }
                    }

                    @Override
                    public void a(Exception e) {
                    }
                });
            }
        } catch (Throwable ignored) {
        }
    }

    public String getButtonText() {
        // The label depends only on whether the unit is a download interaction; a null unit gets
        // the open label.
        if (adUnit != null && adUnit.downloadInteractionType()) {
            return "立即下载";
        }
        return "立即打开";
    }

    public void addCloseButton() {
        if (!showClose) {
            return;
        }
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.milavex_image_ad_close);
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        // Alpha 0x80 is 128 of 255, about half-transparent black behind the icon.
        closeButton.setBackgroundColor(0x80000000);
        closeButton.setPadding(
                DensityUtils.b(2.0f),
                DensityUtils.b(2.0f),
                DensityUtils.b(2.0f),
                DensityUtils.b(2.0f)
        );

        int size = DensityUtils.b(18.0f);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.setMargins(DensityUtils.b(4.0f), DensityUtils.b(4.0f), 0, 0);
        addView(closeButton, params);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setCloseListener may be called before or
                // after the button is added; with none set, the click does nothing.
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }
        });
    }

    public Button createButton() {
        return new Button(getContext());
    }

    public void bindButtonListener(View container, Button button) {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so a later setButtonListener call takes
                // effect without rebinding.
                if (buttonListener != null) {
                    buttonListener.onButtonClick();
                }
            }
        });
    }

    public void setButtonListener(ButtonClickListener listener) {
        this.buttonListener = listener;
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    // Reports each playback quartile event at most once.
    private void bindVideoListener(VideoPlayerView videoPlayerView) {
        // The three sent flags live in this anonymous listener, so each player's milestones are
        // tracked separately.
        videoPlayerView.a(new VideoPlayListener() {
            private boolean threeQuartersSent = false;
            private boolean halfSent = false;
            private boolean quarterSent = false;

            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoStart() {
                // Stores the player's duration, narrowed to int, as the denominator for later
                // progress checks.
                BannerAdView.setVideoDuration(BannerAdView.this, (int) videoPlayerView.p());
                if (adUnit.getSessionManager() != null) {
                    adUnit.getSessionManager().a(adUnit, "video_play_start");
                }
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoCompleted() {
                if (adUnit.getSessionManager() != null) {
                    adUnit.getSessionManager().a(adUnit, "video_play_end");
                }
            }

            @Override
            public void onVideoError(AdError error) {
            }

            @Override
            public void onVideoRestart() {
            }

            @Override
            public void onProgressUpdate(long currentPosition, long duration) {
                if (BannerAdView.getVideoDuration(BannerAdView.this) <= 0 || adUnit == null) {
                    return;
                }

                // Progress is position over the duration stored at start; for example, 4500 of
                // 6000 gives 0.75 and sends three quarters. Only one milestone is sent per update,
                // highest first, so a jump from 0.1 to 0.8 sends three quarters now, then half and
                // quarter on the next two updates.
                double playProgress = (float) currentPosition / BannerAdView.getVideoDuration(BannerAdView.this);
                if (playProgress >= 0.75 && !threeQuartersSent) {
                    // Without a session manager the flag stays unset, so the milestone is tried
                    // again on the next update.
                    if (adUnit.getSessionManager() == null) {
                        return;
                    }
                    threeQuartersSent = true;
                    adUnit.getSessionManager().a(adUnit, "play_three_quarters");
                } else if (playProgress >= 0.5 && !halfSent) {
                    if (adUnit.getSessionManager() == null) {
                        return;
                    }
                    halfSent = true;
                    adUnit.getSessionManager().a(adUnit, "play_two_quarters");
                } else if (playProgress >= 0.25 && !quarterSent) {
                    if (adUnit.getSessionManager() == null) {
                        return;
                    }
                    quarterSent = true;
                    adUnit.getSessionManager().a(adUnit, "play_one_quarters");
                }
            }
        });
    }

    /**
     * Static accessors through which the anonymous listener reads and writes the duration; the
     * setter returns the value it stored.
     */
    public static int getVideoDuration(BannerAdView view) {
        return view.videoDuration;
    }

    public static int setVideoDuration(BannerAdView view, int duration) {
        view.videoDuration = duration;
        return duration;
    }
}
