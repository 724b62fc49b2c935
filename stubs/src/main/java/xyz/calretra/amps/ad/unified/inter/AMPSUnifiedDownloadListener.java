// Stand-in for the AMPS mediation core (xyz.calretra.amps): the app's listener on an app download started from an ad.
package xyz.calretra.amps.ad.unified.inter;

public interface AMPSUnifiedDownloadListener {
    void onDownloadStarted();

    void onDownloadProgressUpdate(int progress);

    void onDownloadPaused(int progress);

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
