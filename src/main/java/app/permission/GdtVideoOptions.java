package app.permission;

import com.qq.e.ads.cfg.VideoOption;

/** The GDT video settings of an ad of the given video size. */
public final class GdtVideoOptions {

    private GdtVideoOptions() {
    }

    public static VideoOption create(int width, int height) {
        return new VideoOption.Builder().setVideoSize(width, height).build();
    }
}
