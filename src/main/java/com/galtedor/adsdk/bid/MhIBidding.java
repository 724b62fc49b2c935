package com.galtedor.adsdk.bid;

/** An ad of the SDK that takes part in the app's bidding: it is told whether it won, and at what price. */
public interface MhIBidding {
    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason);
}
