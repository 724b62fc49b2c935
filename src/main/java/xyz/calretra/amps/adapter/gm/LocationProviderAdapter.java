package xyz.calretra.amps.adapter.gm;

import com.bytedance.sdk.openadsdk.LocationProvider;

import xyz.calretra.amps.config.model.AMPSLocation;

/**
 * Hands the location from the AMPS privacy config to the CSJ SDK.
 */
public class LocationProviderAdapter implements LocationProvider {

    private final AMPSLocation location;

    public LocationProviderAdapter(AMPSLocation location) {
        this.location = location;
    }

    @Override
    public double getLatitude() {
        return location.getLatitude();
    }

    @Override
    public double getLongitude() {
        return location.getLongitude();
    }
}
