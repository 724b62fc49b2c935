package xyz.calretra.amps.adapter.oppo.data;

import com.heytap.msp.mobad.api.MobCustomController;

/**
 * A fixed location handed to the OPPO SDK from the AMPS privacy config.
 */
public class OPPOLocationProvider implements MobCustomController.LocationProvider {

    private double latitude;

    private double longitude;

    @Override
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
