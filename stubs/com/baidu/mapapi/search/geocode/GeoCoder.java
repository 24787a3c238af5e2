// Stand-in for the Baidu map SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder): there is no map
// service here, so every search answers "no result" through the listener.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns whether the search was issued; the answer goes to the listener. */
    public boolean geocode(GeoCodeOption option) {
        if (listener == null) {
            return false;
        }
        listener.onGetGeoCodeResult(new GeoCodeResult(null));
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null) {
            return false;
        }
        listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(null));
        return true;
    }

    /** Releases the geocoder: it answers no more searches. */
    public void destroy() {
        listener = null;
    }
}
