// Stand-in for the Baidu map SDK's reverse geocode answer (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult).
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(AddressComponent addressDetail) {
        this.addressDetail = addressDetail;
    }

    /** null when the place was not found. */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String city;
    }
}
