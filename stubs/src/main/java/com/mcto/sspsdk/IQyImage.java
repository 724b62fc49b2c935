// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): an image of an ad.
package com.mcto.sspsdk;

public interface IQyImage {
    String getHttpUrl();
}
