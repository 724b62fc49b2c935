// Stand-in for the Octopus ad SDK (com.octopus.ad): the bid notices an ad takes.
package com.octopus.ad;

public interface IBidding {
    void sendWinNotice(int price);

    void sendLossNotice(int winPrice, int reason);
}
