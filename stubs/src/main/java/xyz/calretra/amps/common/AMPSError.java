// Stand-in for the AMPS mediation core (xyz.calretra.amps): an error code and message.
package xyz.calretra.amps.common;

public class AMPSError {

    private final String code;
    private final String message;

    public AMPSError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
