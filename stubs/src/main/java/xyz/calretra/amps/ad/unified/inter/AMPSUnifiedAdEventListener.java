// Stand-in for the AMPS mediation core (xyz.calretra.amps): the app's listener on exposure and clicks of one self-rendered native ad.
package xyz.calretra.amps.ad.unified.inter;

public interface AMPSUnifiedAdEventListener {
    void onADClicked();

    void onADExposed();

    void onADExposeError(int code, String message);
}
