// Stand-in for the AMPS mediation core (xyz.calretra.amps): a location the app hands to the channels.
package xyz.calretra.amps.config.model;

public class AMPSLocation {

    private final double latitude;
    private final double longitude;
    private final int type;

    public AMPSLocation(double latitude, double longitude, int type) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getType() {
        return type;
    }
}
