/*
 * Turns a place name into a city name with the Baidu map geocoder, retrying up to three times. The
 * public entry starts a recursive helper with no city and a retry counter of 0. Each attempt
 * geocodes the address with 站 appended, reverse-geocodes the coordinates it gets and hands back
 * the city. The helper returns as soon as a non-empty city arrives, or gives up once the counter
 * reaches the limit.
 */
package com.velralio.android.railway.module;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 百度地图模块
 *
 */
public class BDLocationModule {

    public void getCityNameFromAddressForRetry3(String addr, ILocationGetCity locationGetCity) {
        // Starts with no city, retry 0 and a limit of 3, so at most three geocode lookups run.
        getCityNameFormAddress(addr, null, 0, 3, locationGetCity);
    }

    private void getCityNameFormAddress(final String addr, final String locaitionCity, final int retry, final int retryCount, final ILocationGetCity locationGetCity) {
        if (locationGetCity != null) {

            // A non-empty city ends the recursion immediately with that value.
            if (!TextUtils.isEmpty(locaitionCity)) {//如果得到城市，就返回城市

                locationGetCity.onLocation(locaitionCity);

            } else {
                // Example: after the third empty result retry is 3, which equals retryCount, so
                // the caller gets the last value, null or an empty string.
                if (retry >= retryCount) {//如果超过或等于重试次数，直接回调

                    locationGetCity.onLocation(locaitionCity);

                } else {

                    getCityNameFromAddress(addr, new ILocationGetCity() {
                        @Override
                        public void onLocation(String city) {
                            // Each callback re-enters the helper with the returned city and retry
                            // + 1, so success and retry share one decision path.
                            getCityNameFormAddress(addr, city, retry + 1, retryCount, locationGetCity);
                        }
                    });
                }
            }
        }
    }

    /**
     * 根据地点名称获取城市名称
     *
     * @param addr          详细地址
     */
    private void getCityNameFromAddress(String addr, final ILocationGetCity location) {
        StringBuilder sb = new StringBuilder(addr);
        // The suffix 站 is added before lookup, so the query is for the station named by addr.
        sb.append("站");
        String s = sb.toString();
        final GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The geocoder is destroyed on every terminal path, before the callback is
                // invoked.
                mSearch.destroy();
                if (null != result && null != result.getAddressDetail()) {
                    String city = result.getAddressDetail().city;
                    location.onLocation(city);
                } else {
                    // A missing reverse result yields an empty string, while failure at the
                    // forward step yields null; the retry logic treats both as no city.
                    location.onLocation("");
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                LatLng latlng = result.getLocation();
                if (null != latlng) {
                    // A found coordinate starts a second, reverse lookup on the same GeoCoder,
                    // whose result arrives in onGetReverseGeoCodeResult.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
                } else {
                    mSearch.destroy();
                    location.onLocation(null);
                }
            }


        });
        // An empty city restriction leaves the search to the address text alone.
        boolean isSuccess = mSearch.geocode(new GeoCodeOption().address(s).city(""));
        // A false return means the request was not sent, so no listener callback follows and null
        // is reported here instead.
        if (!isSuccess) {
            mSearch.destroy();
            location.onLocation(null);
        }
    }

    public interface ILocationGetCity {
        void onLocation(String city);
    }

}
