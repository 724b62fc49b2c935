/*
 * Control overlay for a video player view. It inflates the play, seek, time, cover and mute
 * widgets, sends their clicks and seek gestures to the player, and redraws itself whenever the
 * player reports a numeric state through onPlayStateChanged. All timed work runs on one
 * main-looper handler: progressRunnable refreshes the remaining time and seek bar every second,
 * hideRunnable hides the controls, and lastTimeRunnable does one late refresh. The player must be
 * set through setVideoPlayer before clicks, seeks or state callbacks arrive, because those paths
 * read it without a null check. Play events go out to a weakly held listener.
 */
package app.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.VideoScaleConfig;
import app.permission.AdLog;

import java.lang.ref.WeakReference;

import videoview.ControlViewBase;
import app.image.ShapedImageLoadTask;

public class VideoControlView extends ControlViewBase
		implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	public static final String TAG = GaltedorSDK.TAG_PREFIX + "MhVideo";
	public ImageView startButton;
	public SeekBar seekBar;
	public TextView timeText;
	public VideoPlayerView videoPlayer;
	public ImageView placeImage;
	public ImageView centerPlayButton;
	public PlayButtonListener playButtonListener;
	/**
	 * Each timer is cancelled by passing the same Runnable object to removeCallbacks, so all three
	 * runnables must stay the fields declared below.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());
	public LinearLayout bottomLayout;
	public VideoInfo info;
	public WeakReference<MediaPlayerListener> mediaListener;
	public ImageView muteButton;
	/**
	 * Last value passed to setMute, compared against the new value so the player can be told
	 * whether the mute state actually changed.
	 */
	public boolean muted;
	public Context context;
	/**
	 * When false, setReadPlay hides the center play button whatever visibility it is asked for.
	 */
	public boolean autoPauseVisible = true;

	public VideoControlView(Context context) {
		this(context, null, 0);
	}

	public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		muted = false;

	}

	@Override
	public void inflateViews(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is attached straight to this view, so the lookups below find its children;
		// bindListeners must run after them because it dereferences every widget.
		inflater.inflate(R.layout.mh_video_play_control, this, true);
		bottomLayout = this.findViewById(R.id.control_bottom_layout);
		startButton = this.findViewById(R.id.control_start_btn);
		seekBar = this.findViewById(R.id.control_seekbar);
		timeText = this.findViewById(R.id.mh_control_time);
		placeImage = this.findViewById(R.id.mh_placeiv);
		centerPlayButton = this.findViewById(R.id.control_center_play);
		muteButton = this.findViewById(R.id.mh_sdk_reward_mute);
		bindListeners();
	}

	@Override
	public boolean isSoundEnabled() {
		// Reports the looping flag of info, which setMute writes, so the mute toggle reads back
		// what it last stored; without info it answers true.
		if (info != null) {
			return info.isLooping();
		}
		return true;
	}
	
	public void bindInfo(VideoInfo info, int videoWidth, int videoHeight) {
		this.info = info;
		try {
			if (info != null) {
				float videoRatio = VideoScaleConfig.maxRatio;
				// Crop the placeholder when the video is taller than the reference ratio
				if (placeImage != null && videoWidth != 0 && videoHeight != 0) {
					// E.g. a 1080x1920 video gives r of about 1.78, and the cover is cropped only
					// if that exceeds the configured maximum ratio.
					float r = (float) videoHeight / videoWidth;
					if (r > videoRatio) {
						placeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				}
			}
			ShapedImageLoadTask task = new ShapedImageLoadTask(placeImage);
			if (info != null) {
				task.load(info.getCover());
				// Restores the mute setting kept in info's looping flag, so rebinding the same
				// info keeps it.
				muted = info.isLooping();
			} else {
				placeImage.setImageDrawable(null);
				muted = false;
			}
			
		} catch (Exception ignored) {
		}
	}

	@Override
	public void reset() {
		// All three timers are cancelled before the bar is zeroed, so a pending tick cannot redraw
		// old progress afterwards.
		stopProgressUpdates();
		removeHideCallbacks();
		stopLastTimeCount();
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		placeImage.setVisibility(VISIBLE);
	}

	@Override
	public void seekToEnd() {
		try {
			if (videoPlayer != null) {
				videoPlayer.seekTo(videoPlayer.getDuration());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public VideoInfo getInfo() {
		return info;
	}

	@Override
	public VideoPlayerView getVideoPlayer() {
		return videoPlayer;
	}

	@Override
	public void onPlayStateChanged(int state) {
		// States not listed here leave the view unchanged.
		switch (state) {
			case -1:
				setReadPlay(View.VISIBLE);
				handler.removeCallbacks(progressRunnable);
				handler.removeCallbacks(hideRunnable);
				setControlVisible(false);
				startButton.setImageResource(R.drawable.mh_sdk_video_play);
				break;
			case 0:
				placeImage.setVisibility(VISIBLE);
				setReadPlay(View.VISIBLE);
				break;
			case 1:
				setReadPlay(View.GONE);
				break;
			case 2: {
				setReadPlay(View.GONE);
				startButton.setImageResource(R.drawable.mh_sdk_video_play);
				// Despite its name this holds the current position; e.g. 12000 of 30000 ms shows
				// "00:18", and the listener receives duration and position.
				int timeLeft = videoPlayer.getCurrentPosition();
				int duration = videoPlayer.getDuration();
				timeText.setText(TimeFormatter.formatTime(duration - timeLeft));
				notifyVideoPlay((long) duration, (long) timeLeft);
				handler.removeCallbacks(hideRunnable);
				setControlVisible(true);
				notifyStart();
				break;
			}
			case 3:
				placeImage.setVisibility(View.GONE);
				setReadPlay(View.GONE);
				startButton.setImageResource(R.drawable.mh_sdk_video_pause);
				startProgressUpdates();
				// Posted without delay, so once state 3 begins the controls are hidden on the next
				// loop pass if the bottom layout is showing.
				handler.post(hideRunnable);
				break;
			case 4:
			case 6:
				setReadPlay(View.VISIBLE);
				startButton.setImageResource(R.drawable.mh_sdk_video_play);
				handler.removeCallbacks(hideRunnable);
				setControlVisible(true);
				break;
			case 5:
				setReadPlay(View.GONE);
				startButton.setImageResource(R.drawable.mh_sdk_video_pause);
				break;
			case 7:
				setReadPlay(View.VISIBLE);
				startButton.setImageResource(R.drawable.mh_sdk_video_play);
				// Progress ticks stop so the bar keeps its final position, then the listener hears
				// of completion.
				handler.removeCallbacks(progressRunnable);
				handler.removeCallbacks(hideRunnable);
				setControlVisible(true);
				notifyComplete();
				break;
			// State 11 only cancels the progress and hide timers and leaves icons and buttons as
			// they are.
			case 11:
				handler.removeCallbacks(progressRunnable);
				handler.removeCallbacks(hideRunnable);
				break;
		}
	}

	public final void bindListeners() {
		startButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		centerPlayButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// Status 2 (logged as prepared) plays, status 0 (logged as idle) starts the player,
			// and any other status is handed to playButtonListener. The center button is hidden
			// even if the call threw.
			if (v.getId() == R.id.control_center_play) {
				try {
					if (videoPlayer.getCurrStatus() == 2) {
						AdLog.d(TAG, "STATE_PREPARED");
						videoPlayer.play();
					} else if (videoPlayer.getCurrStatus() == 0) {
						AdLog.d(TAG, "STATE_IDLE");
						videoPlayer.startPlayer();
					} else {
						AdLog.d(TAG, "restart");
						if (playButtonListener != null) {
							playButtonListener.onPlayClick();
						}
					}

				} catch (Exception exception) {
					exception.printStackTrace();
				}

				setReadPlay(View.GONE);
			} else if (v.getId() == R.id.mh_sdk_reward_mute) {
				// Flips the flag that isSoundEnabled reads.
				setMute(!isSoundEnabled());
			} else if (v.getId() == R.id.control_start_btn) {
				// States 3 and 5 pause; states 4, 6, -1 and 7 restart; any other state does
				// nothing.
				if (videoPlayer.getCurrStatus() != 3 && videoPlayer.getCurrStatus() != 5) {
					if (videoPlayer.getCurrStatus() != 4 && videoPlayer.getCurrStatus() != 6
							&& videoPlayer.getCurrStatus() != -1) {
						if (videoPlayer.getCurrStatus() == 7) {
							try {
								videoPlayer.restart();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						try {
							videoPlayer.restart();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						videoPlayer.pause();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (v == this && (videoPlayer.getCurrStatus() == 3
					|| videoPlayer.getCurrStatus() == 4
					|| videoPlayer.getCurrStatus() == 5
					|| videoPlayer.getCurrStatus() == 6)) {
				setControlVisible(bottomLayout.getVisibility() != VISIBLE);
				handler.removeCallbacks(hideRunnable);
				handler.postDelayed(hideRunnable, 2500L);
			}
		} catch (Exception ignore) {
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Called for every progress change, including updateProgress's own setProgress calls, not
		// only user drags.
		int status = videoPlayer.getCurrStatus();
		AdLog.d(TAG, "status=" + status);

		if (status == 7) {
			notifyVideoPlay((long) videoPlayer.getDuration(), (long) videoPlayer.getDuration());
		} else if (status == 3 || status == 4) {
			// Converts percent to milliseconds: duration 60000 and progress 25 give 15000, so the
			// text shows "00:45" and leftTime is 45.
			long progresss = (long) (videoPlayer.getDuration() * seekBar.getProgress() / 100.0F);
			int duration = videoPlayer.getDuration();
			timeText.setText(TimeFormatter.formatTime(duration - (int) progresss));
			int leftTime = (duration - (int) progresss) / 1000;

			AdLog.d(TAG, "leftTime=" + leftTime);

			// Integer division means 1000 to 1999 ms left counts as 1, which schedules one extra
			// refresh a second later; at 0 that refresh is cancelled.
			if (leftTime == 1) {
				startLastTimeCount();
			} else if (leftTime == 0) {
				AdLog.log(TAG, "not need lastTimeCount");
				stopLastTimeCount();
			}

			notifyVideoPlay((long) duration, progresss);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Timers stop during a drag so a tick cannot move the thumb under the finger or hide the
		// controls.
		handler.removeCallbacks(hideRunnable);
		handler.removeCallbacks(progressRunnable);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		try {
			// Players in state 6 or 4 are restarted first so the seek lands on a running player; a
			// finished player that is seeked back below 100 is paused instead.
			if (videoPlayer.getCurrStatus() == 6
					|| videoPlayer.getCurrStatus() == 4) {
				videoPlayer.restart();
			}

			long time = (long) (videoPlayer.getDuration() * seekBar.getProgress() / 100.0F);
			videoPlayer.seekTo((int) time);
			if (videoPlayer.getCurrStatus() == 7 && seekBar.getProgress() < 100) {
				videoPlayer.pause();
			}

			// Re-arms the hide delay and restarts the progress chain that onStartTrackingTouch
			// stopped.
			handler.postDelayed(hideRunnable, 2500L);
			startProgressUpdates();
		} catch (Exception ignored) {
		}
	}

	@Override
	public void setReadPlay(int visibility) {
		if (this.autoPauseVisible) {
			if (centerPlayButton != null) {
				centerPlayButton.setVisibility(visibility);
			}
		} else if (centerPlayButton != null) {
			centerPlayButton.setVisibility(GONE);
		}
	}

	@Override
	public void setAutoPauseVisible(boolean autoPauseVisible) {
		this.autoPauseVisible = autoPauseVisible;
		if (!autoPauseVisible) {
			setReadPlay(View.GONE);
		}
	}

	@Override
	public void setSoundVisible(int visibility) {
		if (muteButton != null) {
			muteButton.setVisibility(visibility);
		}
	}

	@Override
	public void setMuteTimeVisible(int visibility) {
		if (timeText != null) {
			timeText.setVisibility(visibility);
		}
	}

	public void setControlVisible(boolean visiable) {
	}

	@Override
	public void setPlayButtonListener(PlayButtonListener playButtonListener) {
		this.playButtonListener = playButtonListener;
	}

	@Override
	public void setVideoPlayer(VideoPlayerView videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	public final void startProgressUpdates() {
		// Removing before posting keeps only one self-rescheduling progress chain alive.
		handler.removeCallbacks(progressRunnable);
		handler.post(progressRunnable);
	}

	public final void updateProgress() {
		int currentPosition = videoPlayer.getCurrentPosition();
		int duration = videoPlayer.getDuration();
		int bp = videoPlayer.getBufferPercentage();
		// A zero duration is skipped to avoid dividing by it; e.g. 15000 of 60000 ms sets progress
		// 25, and the secondary bar shows the buffer percentage.
		if (duration != 0) {
			int progress = (int) (currentPosition * 100.0F / duration);
			AdLog.d(TAG, "progress==" + progress);
			AdLog.d("MHRV", "progress==" + progress);
			seekBar.setProgress(progress);

			seekBar.setSecondaryProgress(bp);
		}

	}

	public void stopProgressUpdates() {
		handler.removeCallbacks(progressRunnable);
	}

	public Runnable progressRunnable = new Runnable() {
		public void run() {
			int timeLeft = videoPlayer.getCurrentPosition();
			int duration = videoPlayer.getDuration();
			timeText.setText(TimeFormatter.formatTime(duration - timeLeft));
			updateProgress();
			// Reschedules itself every second until stopProgressUpdates or another removeCallbacks
			// on this runnable breaks the chain.
			handler.postDelayed(progressRunnable, 1000L);
		}
	};

	public void removeHideCallbacks() {
		handler.removeCallbacks(hideRunnable);
	}

	public Runnable hideRunnable = new Runnable() {
		public void run() {
			if (bottomLayout.getVisibility() == VISIBLE) {
				setControlVisible(false);
			}

		}
	};

	public final void startLastTimeCount() {
		handler.removeCallbacks(lastTimeRunnable);
		// Runs once and does not reschedule itself, unlike progressRunnable.
		handler.postDelayed(lastTimeRunnable, 1000L);
	}

	public final void stopLastTimeCount() {
		handler.removeCallbacks(lastTimeRunnable);
	}

	public Runnable lastTimeRunnable = new Runnable() {
		public void run() {
			int currentPosition = videoPlayer.getCurrentPosition();
			int duration = videoPlayer.getDuration();
			timeText.setText(TimeFormatter.formatTime(duration - currentPosition));
			updateProgress();
			AdLog.log(TAG, "lastTime currentPosition=" + currentPosition + " duration=" + duration);
		}
	};

	public final void notifyVideoPlay(long duration, long currentPosition) {
		AdLog.d("VideoControl", "VideoControl onVidePlay");
		// The listener may have been garbage collected, in which case nothing is sent.
		if (mediaListener != null && mediaListener.get() != null) {
			AdLog.d("VideoControl", "VideoControl onVidePlay Ref");
			mediaListener.get().onVideoPlay(duration, currentPosition);
		}

	}

	public final void notifyComplete() {
		AdLog.d("VideoControl", "VideoControl onVideoPlayComplete");
		if (mediaListener != null && mediaListener.get() != null) {
			AdLog.d("VideoControl", "VideoControl onVideoPlayComplete Ref");
			mediaListener.get().onVideoPlayComplete();
		}

	}

	public final void notifyStart() {
		AdLog.d("VideoControl", "VideoControl onVideoPlayStart");
		if (mediaListener != null && mediaListener.get() != null) {
			AdLog.d("VideoControl", "VideoControl onVideoPlayStart Ref");
			mediaListener.get().onVideoStart();
		}

	}

	@Override
	public void setMediaPlayListener(MediaPlayerListener mediaListener) {
		// A null listener clears the reference instead of wrapping null.
		if (mediaListener == null) {
			this.mediaListener = null;
		} else {
			this.mediaListener = new WeakReference<>(mediaListener);
		}

	}

	@Override
	public void setMute(boolean mute) {
		// The mute state is stored in info's looping flag, which isSoundEnabled and bindInfo read
		// back. The player's second argument is true when the state did not change, and the button
		// is selected while sound is on.
		if (info != null) info.setLooping(mute);
		videoPlayer.setMuted(mute, muted == mute);
		muteButton.setSelected(!mute);

		muted = mute;
	}
}
