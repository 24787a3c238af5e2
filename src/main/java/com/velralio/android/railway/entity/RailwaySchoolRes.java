/*
 * Wraps the school list reply. isError exposes the inherited IsError flag, and the public
 * schoolList is null until filled.
 */
package com.velralio.android.railway.entity;

import com.velralio.android.railway.api.entity.BaseRailwayResponse;

import java.util.List;

/**
 * 12306 学校列表的返回
 */
public class RailwaySchoolRes extends BaseRailwayResponse {

    private static final long serialVersionUID = 1L;

    /** 学校列表 */
    public List<School> schoolList;

    public boolean isError() {
        return IsError;
    }

    public List<School> getSchoolList() {
        return schoolList;
    }
}
