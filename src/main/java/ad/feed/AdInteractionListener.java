/*
 * Callbacks a shown feed ad raises for click, exposure, close, download and install progress, and
 * video playback events.
 */
package ad.feed;

public interface AdInteractionListener {

    void onADClicked();

    void onADExposed();

    void onProgressUpdate(int position);

    void onCancel();

    void onInstalled();

    void onDownloadFinished();

    void onDownloadFailed();

    void onStop();

    void onADClosed();

    void onVideoPlayStart();

    void onVideoPlayPause();

    void onVideoPlayError(int code);

    void onVideoPlayComplete();
}
