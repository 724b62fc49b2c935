package com.ixvovo.openadsdk.api;

/**
 * Why an ad lost a bid.
 */
public enum FanTiBidLossCode {
    LowPrice,
    TimeOut,
    Loss_Other
}
