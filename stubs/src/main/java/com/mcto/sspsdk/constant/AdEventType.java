// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the ad events the SDK reports.
package com.mcto.sspsdk.constant;

public enum AdEventType {
    AD_EVENT_INSTALLED
}
