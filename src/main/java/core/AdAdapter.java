package core;

/**
 * What every network adapter of a bidding round offers its host: the win and loss notices, the
 * bid-fail and release hooks, and the price readers. An adapter overrides the ones its network
 * has; the others do nothing (void) or give 0 (prices).
 */
public interface AdAdapter {
    default void sendWinNotification(int secondPrice) {
    }

    default void sendLossNotification(int winPrice, int lossReason) {
    }

    default void onBidFail() {
    }

    default void notifyBidFail() {
    }

    default void notifyBidFailed() {
    }

    default void reportBidFail() {
    }

    default void onBidWin() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }

    default void reset() {
    }

    default void release2() {
    }

    default void release3() {
    }

    default void reportRequest() {
    }

    default void reportResponse() {
    }

    default void reportBidPrice() {
    }

    default int getBidPrice() {
        return 0;
    }

    default int getPriceFloor() {
        return 0;
    }

    default int getPrice2() {
        return 0;
    }

    default int getExtraPrice() {
        return 0;
    }

    default int getEcpm() {
        return 0;
    }

    default int getBiddingPrice() {
        return 0;
    }
}
