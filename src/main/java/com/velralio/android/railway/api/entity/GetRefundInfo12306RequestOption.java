/*
 * Request option for an order-based refund-info call: a user token, an order id, an order item id
 * and a GET-request flag.
 */
package com.velralio.android.railway.api.entity;

public class GetRefundInfo12306RequestOption extends BaseRailwayRequestOption {

    public boolean isGetRequest;

    public String userToken;

    public String orderId;

    public String orderItemId;

}
