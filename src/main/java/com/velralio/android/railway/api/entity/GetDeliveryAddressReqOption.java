/*
 * Request options for the delivery address data, carrying the cached data signature.
 */
package com.velralio.android.railway.api.entity;

public class GetDeliveryAddressReqOption extends BaseRailwayRequestOption {

    /**
     * 数据签名（只有签名不一致的情况下才返回最新数据）
     */
    public String sign;
}
