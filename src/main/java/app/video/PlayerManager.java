/*
 * Keeps one lazily created shared holder for the current video player view so other code can fetch
 * it and release it. Release errors are printed, not thrown.
 */
package app.video;

public class PlayerManager {
    public static PlayerManager instance;
    public VideoPlayerView player;

    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }

        return instance;
    }

    public VideoPlayerView getPlayer() {
        return player;
    }

    public void setPlayer(VideoPlayerView videoView) {
        this.player = videoView;
    }

    public void releasePlayer(boolean releaseMediaPlayer) {
        if(player != null) {
            try {
                player.releasePlayer(releaseMediaPlayer);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Only a full release drops the stored view; a partial release leaves it set.
            if(releaseMediaPlayer){
                player =null;
            }
        }
    }

    public void release() {
        releasePlayer(true);
    }
}
