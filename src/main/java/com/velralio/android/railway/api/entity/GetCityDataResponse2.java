/*
 * Response listing stations for popular 12306 cities. Each TrainStation pairs a city's name,
 * pinyin forms and code with a station's name, pinyin forms and code.
 */
package com.velralio.android.railway.api.entity;

import java.util.List;

/**
 * 获取12306热门城市
 *
 */
public class GetCityDataResponse2 extends BaseRailwayResponse {

    /**
     * Null when the response omits stations; unlike the guarded getter in GetInsuranceListResult,
     * no empty-list fallback exists here.
     */
    public List<TrainStation> stations;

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
         */
        public String cityPy;
        /**
         * 拼音缩写
         */
        public String cityPys;
        /**
         * 12306 城市Code
         */
        public String cityCode;
        /**
         * 站点名称
         */
        public String stationName;
        /**
         * 站点拼音
         */
        public String stationPY;
        /**
         * 站点拼音缩写
         */
        public String stationPYS;
        /**
         * 站点Code
         */
        public String stationCode;

    }
}
