// Stand-in for the Qumeng ad SDK (com.qumeng.advlib): a request channel.
package com.qumeng.advlib.core;

public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
