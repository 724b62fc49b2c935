// Stand-in for the Huawei ads SDK (com.huawei.hms.ads): the bid options of a request.
package com.huawei.hms.ads;

public class BiddingParam {
}
