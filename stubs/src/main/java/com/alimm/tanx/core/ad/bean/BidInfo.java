// Stand-in for the Tanx ad SDK (com.alimm.tanx): the bid of a loaded ad.
package com.alimm.tanx.core.ad.bean;

public class BidInfo {
    private final long bidPrice;
    private final CreativeItem creativeItem;

    public BidInfo(long bidPrice, CreativeItem creativeItem) {
        this.bidPrice = bidPrice;
        this.creativeItem = creativeItem;
    }

    public CreativeItem getCreativeItem() {
        return creativeItem;
    }

    public long getBidPrice() {
        return bidPrice;
    }
}
