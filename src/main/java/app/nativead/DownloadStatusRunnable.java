/*
 * Forwards one install progress snapshot to the ad's download listener. NativeAdBase runs it on
 * the executor pool when a status arrives and when a listener is set.
 */
package app.nativead;

import ad.install.InstallProgress;

class DownloadStatusRunnable implements Runnable {
    private final NativeAdBase base;
    private final InstallProgress progress;

    DownloadStatusRunnable(NativeAdBase base, InstallProgress progress) {
        this.base = base;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            // A status that arrives before setDownloadListener is dropped here, but
            // setDownloadListener replays the latest one.
            if (base.downloadListener == null) {
                return;
            }
            final int type = progress.getType();
            // Type 0 is idle, 1 active, 2 paused, 5 finished, 6 failed and 7 installed. Active and
            // paused also pass the progress value, and any other type sends nothing.
            switch (type) {
                case 0:
                    base.downloadListener.onIdle();
                    break;
                case 1:
                    base.downloadListener.onDownloadActive(progress.getProgress(),
                            base.adData.getAppName());
                    break;
                case 2:
                    base.downloadListener.onDownloadPaused(progress.getProgress(),
                            base.adData.getAppName());
                    break;
                case 5:
                    base.downloadListener.onDownloadFinished(base.adData.getAppName());
                    break;
                case 7:
                    base.downloadListener.onInstalled(base.adData.getAppName());
                    break;
                case 6:
                    base.downloadListener.onDownloadFailed(base.adData.getAppName());
                    break;
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
