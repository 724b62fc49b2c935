package ad.interstitial;

import ad.model.AdResult;
import ad.model.ReportParams;

/**
 * Errors are passed only as integer codes, without any message.
 */
public interface InterstitialAdListener2 {
    void onADError(int i);

    void onADReceive();

    void onAdClicked(AdResult adResult);

    void onAdClosed();

    void onAdExposed(ReportParams reportParams, AdResult adResult);
}
