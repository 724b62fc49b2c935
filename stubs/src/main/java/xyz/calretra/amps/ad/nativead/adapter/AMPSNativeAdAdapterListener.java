// Stand-in for the AMPS mediation core (xyz.calretra.amps): what a native express adapter reports to the core.
package xyz.calretra.amps.ad.nativead.adapter;

import xyz.calretra.amps.common.AMPSError;

import xyz.calretra.amps.base.AMPSAdapterListener;

public interface AMPSNativeAdAdapterListener extends AMPSAdapterListener {

    void onRender();

    void onRenderSuccess();

    void onRenderFail(AMPSError error);
}
