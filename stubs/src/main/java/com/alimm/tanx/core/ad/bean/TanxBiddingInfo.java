// Stand-in for the Tanx ad SDK (com.alimm.tanx): the bid result told back to the SDK.
package com.alimm.tanx.core.ad.bean;

public class TanxBiddingInfo {
    public boolean bidResult;
    public long winPrice;

    public void setBidResult(boolean bidResult) {
        this.bidResult = bidResult;
    }

    public void setWinPrice(long winPrice) {
        this.winPrice = winPrice;
    }
}
