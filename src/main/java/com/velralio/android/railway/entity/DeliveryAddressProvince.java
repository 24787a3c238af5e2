/*
 * Top level of the delivery-address tree: a province's id and name, plus the cities under it.
 */
package com.velralio.android.railway.entity;

import java.util.ArrayList;

public class DeliveryAddressProvince extends BaseParam {
    /**
     * 省号
     */
    public String provinceId;

    /**
     * 省名称
     */
    public String provinceName;
    public ArrayList<DeliveryAddressCity> cityList;
}
