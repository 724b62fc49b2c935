package app.image;

import java.util.concurrent.Semaphore;

/**
 * The gate around bitmap decoding of the image tasks: at most two decodes hold memory at once;
 * each acquire is paired with a release.
 */
public class BannerAdLoader {
    private static final BannerAdLoader INSTANCE = new BannerAdLoader();
    static final int MAX_DECODES = 2;

    private final Semaphore permits = new Semaphore(MAX_DECODES);

    public static BannerAdLoader getInstance() {
        return INSTANCE;
    }

    public void acquire() {
        permits.acquireUninterruptibly();
    }

    public void release() {
        permits.release();
    }
}
