// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the kinds of request the SDK sends its server.
package com.mcto.sspsdk.constant;

public enum AdRequestType {
    GLOBAL_CONFIG,
    INSTALL_INFO,
    BANNER,
    SPLASH
}
