// Stand-in for the Baidu map SDK's geocode request (com.baidu.mapapi.search.geocode.GeoCodeOption); the
// stand-in geocoder finds nothing, so it keeps no fields.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    public GeoCodeOption address(String address) {
        return this;
    }

    public GeoCodeOption city(String city) {
        return this;
    }
}
