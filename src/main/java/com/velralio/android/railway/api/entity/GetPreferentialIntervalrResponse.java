package com.velralio.android.railway.api.entity;

import com.velralio.android.railway.entity.PreferentialIntervalInfo;

import java.util.List;

/**
 * 获取优惠区间
 */
public class GetPreferentialIntervalrResponse extends BaseRailwayResponse {

    /**
     * 优惠区间
     */
    public List<PreferentialIntervalInfo> preferentialIntervalInfo;
}
