// Stand-in for the AMPS mediation core (xyz.calretra.amps): the answer of a client-side bid.
package xyz.calretra.amps.inner;

public interface AMPSAdBiddingListener {

    void onC2SBiddingSuccess(int price);

    void onC2SBiddingFail(String code, String message);
}
