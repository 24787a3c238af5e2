/*
 * Response with a data signature and the province list; the sign can be sent back in a later
 * request so that only changed data is returned.
 */
package com.velralio.android.railway.api.entity;

import com.velralio.android.railway.entity.DeliveryAddressProvince;

import java.util.List;

public class GetDeliveryAddressResponse extends BaseRailwayResponse {

    /**
     * 数据签名
     */
    public String sign;

    public List<DeliveryAddressProvince> provinceList;
}
