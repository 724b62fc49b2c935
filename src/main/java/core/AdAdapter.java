package core;

/**
 * What a round asks of every network adapter besides load and show: the bid notices, the price
 * read under the adapter's own name, and the report hooks. Each adapter implements the ones its
 * network has; the others do nothing or give 0.
 */
public interface AdAdapter {

    default void sendWinNotification(int price) {
    }

    default void sendLossNotification(int price, int reason) {
    }

    default void reportBidFail() {
    }

    default void reportBidFailure() {
    }

    default void notifyBidFail() {
    }

    default void notifyBidFailure() {
    }

    default void bidFail() {
    }

    default void abort() {
    }

    default void reportRequest() {
    }

    default void reportResponse() {
    }

    default void reportReady() {
    }

    default void reportClose() {
    }

    default void reportExposure() {
    }

    default void reportBidEvent() {
    }

    default void reportAdRequest() {
    }

    default void reportAdShow() {
    }

    default void reportAdResult() {
    }

    default void reportShowRequest() {
    }

    default void reportAdState() {
    }

    default int getBidPrice() {
        return 0;
    }

    default int getBidFloor() {
        return 0;
    }

    default int getShowPrice() {
        return 0;
    }

    default int getFallbackPrice() {
        return 0;
    }

    default int getEcpm() {
        return 0;
    }

    default int getCurrentPrice() {
        return 0;
    }

    default int getCurrentBidPrice() {
        return 0;
    }

    default int getBiddingPrice() {
        return 0;
    }

    default int getBidPriceMode() {
        return 0;
    }

    default int getAdType() {
        return 0;
    }

    default int getAdPrice() {
        return 0;
    }
}
