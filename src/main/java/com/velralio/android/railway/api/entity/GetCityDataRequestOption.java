package com.velralio.android.railway.api.entity;

/**
 * 12306热门城市
 *
 */
public class GetCityDataRequestOption extends BaseRailwayRequestOption {
    /**
     * IsCityNeed 是否需要ICity
     */
    public String isCityNeed;
    /**
     * 是否为GET请求
     */
    public boolean isGetRequest;
}
