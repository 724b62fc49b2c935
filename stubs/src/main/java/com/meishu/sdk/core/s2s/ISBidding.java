// Stand-in for the Meishu ad SDK (com.meishu.sdk.core): the bid notices an ad takes.
package com.meishu.sdk.core.s2s;

public interface ISBidding {
    void sendWinNotice(int price);

    void sendLossNotice(int winPrice, int reason);
}
