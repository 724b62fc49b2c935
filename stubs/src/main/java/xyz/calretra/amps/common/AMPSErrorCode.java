// Stand-in for the AMPS mediation core (xyz.calretra.amps): the channel error codes.
package xyz.calretra.amps.common;

public class AMPSErrorCode {

    public enum ChannelErrorEnum {
        CHANNEL_ERROR_SDK_NOT_IMPORT("20001", "channel sdk not imported"),
        CHANNEL_ERROR_INIT_ERROR("20002", "channel init error"),
        CHANNEL_ERROR_REQUEST_FAIL("20003", "channel request failed"),
        CHANNEL_ERROR_AD_IS_NULL("20004", "channel ad is null"),
        CHANNEL_ERROR_AD_CONTAINER_NULL("20005", "ad or container is null"),
        CHANNEL_ERROR_AD_RENDER_FAIL("20006", "channel ad render failed");

        private final String errorCode;
        private final String errorMsg;

        ChannelErrorEnum(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
