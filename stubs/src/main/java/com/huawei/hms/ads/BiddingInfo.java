// Stand-in for the Huawei ads SDK (com.huawei.hms.ads): the bid of a loaded ad; its price is 0.
package com.huawei.hms.ads;

public class BiddingInfo {
    public Float getPrice() {
        return 0f;
    }
}
