// Stand-in for the Meishu ad SDK (com.meishu.sdk.core): the data of a loaded ad; its price is 0.
package com.meishu.sdk.core.utils;

public class ResultBean {
    public String getEcpm() {
        return "0";
    }
}
