/*
 * Callbacks through which an interstitial adapter reports load results, errors, clicks, exposures
 * and closes.
 */
package ad.interstitial;

import model.AdResult;
import model.ReportParams;

public interface InterstitialAdListener2 {
    void onADError(int i);

    void onADReceive();

    void onAdClicked(AdResult adResult);

    void onAdClosed();

    void onAdExposed(ReportParams reportParams, AdResult adResult);
}
