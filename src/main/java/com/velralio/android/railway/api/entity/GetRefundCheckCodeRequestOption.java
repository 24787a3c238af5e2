/*
 * Request options naming the order whose refund check code is requested.
 */
package com.velralio.android.railway.api.entity;

public class GetRefundCheckCodeRequestOption extends BaseRailwayRequestOption {
    public String orderId;
}
