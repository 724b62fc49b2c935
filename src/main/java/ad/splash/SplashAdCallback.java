/*
 * Receives a splash ad's load outcome, error codes, display lifecycle events, clicks and pricing
 * results from an adapter.
 */
package ad.splash;

import model.AdResult;
import model.ReportParams;

public interface SplashAdCallback {
    void onADDismissed();

    void onADTick(long millis);

    void onADError(int errorCode);

    void onADLoaded(long expires);

    void onClose();

    void onAdDestroy();

    void onAdResult(AdResult adResult);

    void onBidResult(ReportParams reportParams, AdResult adResult);
}
