/*
 * Keeps a fix's type and coordinates, set once at construction.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix: its type and position.
 */
public class BDLocation {

    private final int locType;
    private final double latitude;
    private final double longitude;

    public BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
