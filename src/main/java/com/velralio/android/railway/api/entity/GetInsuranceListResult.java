/*
 * Response holding an insurance list and explanation text. Its getters turn a null list into an
 * empty one and null or empty text into an empty string, so callers need no null checks.
 */
package com.velralio.android.railway.api.entity;

import android.text.TextUtils;

import com.velralio.android.railway.entity.RailwayInsurance;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取保险列表
 *
 */
public class GetInsuranceListResult extends BaseRailwayResponse {

    /**
     * 保险列表
     */
    public List<RailwayInsurance> insuranceList;
    /**
     * 说明
     */
    public String explainInfo;

    /**
     * While the field is null, each call returns a new empty ArrayList, so items added to it are
     * lost and the field stays null.
     */
    public List<RailwayInsurance> getInsuranceList() {
        if (insuranceList == null) {
            return new ArrayList<RailwayInsurance>();
        }
        return insuranceList;
    }

    /**
     * Stores the reference as given, null included, which the getter later hides.
     */
    public void setInsuranceList(List<RailwayInsurance> insuranceList) {
        this.insuranceList = insuranceList;
    }

    /**
     * TextUtils.isEmpty is true for null or zero length, and both cases yield an empty string.
     */
    public String getExplainInfo() {
        if (TextUtils.isEmpty(explainInfo)) {
            return "";
        }
        return explainInfo;
    }

    public void setExplainInfo(String explainInfo) {
        this.explainInfo = explainInfo;
    }

}
