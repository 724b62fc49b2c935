package ad.fullscreen;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.R;

import model.AdData;
import player.VideoPlayer;
import player.VideoPlayerListener;
import player.VideoView2;

/**
 * Video variant. The player's prepare and error events decide the load result, and a volume icon
 * toggles mute.
 */
public class VideoFullScreenAdView extends FullScreenAdView implements VideoPlayerListener {

    /**
     * Assigned in initMainCreative during the super constructor. An initializer here would
     * overwrite it afterwards.
     */
    public VideoPlayer videoPlayer;

    public VideoFullScreenAdView(@NonNull Context context,
                                 @NonNull AdData adInfo,
                                 @NonNull QyAdSlot slot,
                                 @NonNull AdEventHandler eventHandler,
                                 @NonNull AdCallback<Boolean> callback) {
        super(context, adInfo, slot, eventHandler, callback);
    }

    @Override
    public void layoutViews() {
        super.layoutViews();
        // With no player, the mute icon is assumed.
        updateVolumeIcon(videoPlayer != null ? videoPlayer.isMute() : true);
    }

    @Override
    public void initMainCreative() {
        videoPlayer = new VideoPlayer(getContext(), slot.getVolumeType(), false);
        videoPlayer.setListener(this);
        VideoView2 videoView = new VideoView2(getContext(), null);
        videoView.setPlayer(videoPlayer);
        videoView.setAdData(adInfo);
        videoView.setId(R.id.qy_interstitial_main_creative);
        videoView.setBackgroundColor(Color.TRANSPARENT);
        mainCreativeView = videoView;
        // This second id replaces the first, and it is the id the layout constraints refer to.
        mainCreativeView.setId(R.id.qy_full_screen_main_creative);
    }

    public final void updateVolumeIcon(boolean isMute) {
        ImageView imageView = findViewById(R.id.qy_full_screen_ad_video_volume);
        // Volume changes can arrive before layoutViews has added the icon.
        if (imageView != null) {
            imageView.setImageResource(isMute ? R.drawable.qy_ic_interstitial_mute : R.drawable.qy_ic_interstitial_unmute);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        int id = v.getId();
        if (id == R.id.qy_full_screen_ad_video_volume) {
            boolean isMute = videoPlayer != null ? videoPlayer.isMute() : true;
            // Toggles: the icon and player get the opposite of the current mute state.
            boolean muted = !isMute;
            updateVolumeIcon(muted);
            if (videoPlayer != null) {
                videoPlayer.setMute(muted);
            }
            return true;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onPrepare(AdData adData) {
    }

    @Override
    public void onComplete(AdData adData) {
        eventHandler.onVideoComplete();
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    @Override
    public void onProgress(AdData adData, long currentTime, long totalTime) {
        eventHandler.onVideoProgress(totalTime);
    }

    @Override
    public void onError(AdData adData, int what, int extra) {
        // A player error before any result counts as a load failure. Later errors go only to
        // notifyError.
        if (resultReported.compareAndSet(false, true)) {
            eventHandler.onVideoLoadError();
            callback.onError(9, "media player load error, what:" + what + ";ext:" + extra);
        } else {
            eventHandler.notifyError("media player error, what:" + what + ";ext:" + extra);
        }
    }

    @Override
    public void onPrepared(AdData adData) {
        float ar = videoPlayer.getAspectRatio();
        // A negative ratio means unknown, so the previous value is kept.
        if (ar >= 0) {
            aspectRatio = ar;
        }
        if (resultReported.compareAndSet(false, true)) {
            callback.onSuccess(true);
        }
    }

    @Override
    public void onStart(AdData adData) {
        // The views may not exist yet if layout has not run. The exception is swallowed so the
        // start event still reaches eventHandler.
        try {
            findViewById(R.id.qy_full_screen_ad_title).setVisibility(View.GONE);
            findViewById(R.id.qy_full_screen_ad_video_volume).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // ignore
        }
        eventHandler.onVideoStart();
    }

    @Override
    public void onPause(AdData adData) {
    }

    @Override
    public void onVolumeChanged(AdData adData, float volume) {
        // Any volume of zero or below shows as muted.
        updateVolumeIcon(volume <= 0);
    }

    @Override
    public void dismissDialog() {
        // The player must be released before the views are torn down. It is always set by
        // initMainCreative.
        videoPlayer.release();
        super.dismissDialog();
    }
}
