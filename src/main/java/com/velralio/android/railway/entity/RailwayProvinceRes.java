/*
 * Wraps the province list reply. isError exposes the inherited IsError flag, and the public
 * provinces list is null until filled.
 */
package com.velralio.android.railway.entity;

import com.velralio.android.railway.api.entity.BaseRailwayResponse;

import java.util.List;

/**
 * 12306 省份列表的返回
 */
public class RailwayProvinceRes extends BaseRailwayResponse {

    private static final long serialVersionUID = 1L;

    /** 省份列表 */
    public List<Province> provinces;

    public boolean isError() {
        return IsError;
    }

    public List<Province> getProvinces() {
        return provinces;
    }
}
