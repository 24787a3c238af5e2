package com.velralio.android.railway.api.entity;

/**
 * 获取优惠区间
 */
public class GetPreferentialIntervalRequestOption extends BaseRailwayRequestOption {
    /**
     * 是否GET请求
     */
    public boolean isGetRequest;
}
