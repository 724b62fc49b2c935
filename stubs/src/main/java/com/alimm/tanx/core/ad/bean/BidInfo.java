// Stand-in for the Tanx ad SDK (com.alimm.tanx): the bid of a loaded ad.
package com.alimm.tanx.core.ad.bean;

public class BidInfo {
    private final long bidPrice;

    public BidInfo(long bidPrice) {
        this.bidPrice = bidPrice;
    }

    public long getBidPrice() {
        return bidPrice;
    }
}
