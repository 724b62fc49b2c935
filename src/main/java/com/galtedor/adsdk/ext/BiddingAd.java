package com.galtedor.adsdk.ext;

/** An ad whose resources the host frees when done with it. */
public interface BiddingAd {
    void release();
}
