// Stand-in for the AMPS mediation core (xyz.calretra.amps): an error of a self-rendered native ad's video.
package xyz.calretra.amps.ad.unified;

public class AMPSUnifiedNativeAdError {

    private final int code;
    private final String message;

    public AMPSUnifiedNativeAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
