/*
 * Same shape as GetRefundInfo12306RequestOption, except the ticket is identified by a merchant
 * order number and a ticket number instead.
 */
package com.velralio.android.railway.api.entity;

public class GetRefundInfo12306ThirdRequestOption extends BaseRailwayRequestOption {

    public boolean isGetRequest;

    public String userToken;

    public String merchantOrderId;  //商户订单号

    public String ticketNo;  //车票订单号

}
