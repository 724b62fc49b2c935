// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the SDK's base class of an ad image.
package com.mcto.sspsdk;

public abstract class QyImage implements IQyImage {
    @Override
    public abstract String getHttpUrl();
}
