/*
 * On a media player error, drops the video file from both the file cache and the disk, then
 * reports both error codes to the callback. This stops the failed file from being served from the
 * cache again.
 */
package app.nativead;

import android.media.MediaPlayer;

import media.FileCache;
import cache.FileUtils2;

import java.io.File;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    private final String path, cacheKey;
    private final VideoPlayerAd.VideoCallback errorCallback;

    VideoErrorListener(VideoPlayerAd videoPlayerAd, String path,
                       String cacheKey, VideoPlayerAd.VideoCallback errorCallback) {
        this.path = path;
        this.cacheKey = cacheKey;
        this.errorCallback = errorCallback;
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        File videoFile = new File(path);
        FileCache.getInstance().remove(videoFile, cacheKey);
        FileUtils2.delete(videoFile);
        errorCallback.onError("video err:" + what + "," + extra);
        // Returning false lets MediaPlayer go on to call its completion listener.
        return false;
    }

}
