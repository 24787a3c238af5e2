package com.velralio.android.railway.api.entity;

/**
 * 12306热门城市
 *
 */
public class GetCityDataResponse extends BaseRailwayResponse {

    /**
     * 12306热门城市
     *
     */
    public static class TrainStation {
        /**
         * 城市名称
         */
        public String cityName;
        /**
         * 拼音
         * 拼音缩写
         * 站点名称
         */
        public String cityPy, cityPys, stationName;
    }
}
