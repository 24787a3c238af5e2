/*
 * Leaf of the province, city and area tree of delivery addresses, holding an id and a display
 * name.
 */
package com.velralio.android.railway.entity;

public class DeliveryAddressArea extends BaseParam {

    /**
     * 区域ID
     */
    public String areaId;

    /**
     * 区域名称
     */
    public String areaName;

}
