/*
 * Middle level of the delivery-address tree: a city's id and name, plus its areas.
 */
package com.velralio.android.railway.entity;

import java.util.ArrayList;

public class DeliveryAddressCity extends BaseParam {

    /**
     * 城市号
     */
    public String cityId;

    /**
     * 城市名称
     */
    public String cityName;
    public ArrayList<DeliveryAddressArea> areaList;
}
