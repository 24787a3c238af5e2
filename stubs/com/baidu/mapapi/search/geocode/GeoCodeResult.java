// Stand-in for the Baidu map SDK's geocode answer (com.baidu.mapapi.search.geocode.GeoCodeResult).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class GeoCodeResult {
    private final LatLng location;

    GeoCodeResult(LatLng location) {
        this.location = location;
    }

    /** null when the address was not found. */
    public LatLng getLocation() {
        return location;
    }
}
