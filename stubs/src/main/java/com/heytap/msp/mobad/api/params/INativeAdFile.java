// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): an image of a self-rendered native ad.
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
