// Stand-in for the AMPS mediation core (xyz.calretra.amps): the callbacks every format adapter sends to the core.
package xyz.calretra.amps.base;

public interface AMPSAdapterListener {

    void onAdLoad();

    void onAdFailed(String code, String message);

    void onAdShow();

    void onAdClicked();

    void onAdDismiss();

    void onAdShowFailed(String code, String message);
}
