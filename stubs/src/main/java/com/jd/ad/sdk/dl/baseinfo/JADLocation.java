// Stand-in for the JD ad SDK (com.jd.ad.sdk): a location handed to the SDK.
package com.jd.ad.sdk.dl.baseinfo;

public class JADLocation {
    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
