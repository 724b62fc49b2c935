// Stand-in for the iQiyi union ad SDK (com.mcto.unionsdk): a loaded self-rendered ad of the union SDK, whose creative the iQiyi SDK shows itself; the stand-in holds nothing to release.
package com.mcto.unionsdk;

public class QiNativeAd {

    public void destroy() {
    }
}
