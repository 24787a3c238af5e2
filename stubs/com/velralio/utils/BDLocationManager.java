// Stand-in for the host app's Baidu location service (com.velralio.utils.BDLocationManager): there is no
// location device or service here, so there is never a fix.
package com.velralio.utils;

public class BDLocationManager {
    private static final BDLocationManager INSTANCE = new BDLocationManager();

    /** The last fix and its address: none. */
    public Location mCurrentLocation;
    public String mAddressName;

    public static BDLocationManager getInstance() {
        return INSTANCE;
    }

    public boolean isLocateSuccess() {
        return mCurrentLocation != null;
    }

    public static class Location {
        private double latitude;
        private double longitude;
        private float radius;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public float getRadius() {
            return radius;
        }
    }
}
