// Stand-in for the AMPS mediation core (xyz.calretra.amps): the result of a bid round sent to the losers and the winner.
package xyz.calretra.amps.base;

public class AMPSBidResult {

    private final int winPrice;
    private final int ecpm;
    private final int reason;
    private final String channelName;

    public AMPSBidResult(int winPrice, int ecpm, int reason, String channelName) {
        this.winPrice = winPrice;
        this.ecpm = ecpm;
        this.reason = reason;
        this.channelName = channelName;
    }

    public int getWinPrice() {
        return winPrice;
    }

    public int getEcpm() {
        return ecpm;
    }

    public int getReason() {
        return reason;
    }

    public String getChannelName() {
        return channelName;
    }
}
