/*
 * Request options with a numeric Uid and an order id for a logistics lookup.
 */
package com.velralio.android.railway.api.entity;

public class GetLogisticsRequestOption extends BaseRailwayRequestOption {
    public long Uid;
    public String orderId;
}
