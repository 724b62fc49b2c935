// Stand-in for the Huawei ads SDK (com.huawei.hms.ads): the answer to a bid notice.
package com.huawei.hms.ads;

public interface ReportUrlListener {
    void reportSuccess();

    void reportFailed(String message, int code);
}
