// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): the class the ad code looks for to tell that the SDK is present.
package com.baidu.mobads.sdk.api;

public class BaiduNativeManager {
}
