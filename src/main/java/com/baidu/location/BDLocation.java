package com.baidu.location;

import android.location.Location;

/**
 * One location fix, as the provider of Android's LocationManager gave it.
 */
public class BDLocation {
    private final double longitude;
    private final double latitude;

    public BDLocation(Location location) {
        longitude = location.getLongitude();
        latitude = location.getLatitude();
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
