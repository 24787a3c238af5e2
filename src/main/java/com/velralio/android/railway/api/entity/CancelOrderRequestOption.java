package com.velralio.android.railway.api.entity;

/**
 * Sends merchantOrderId; the gorderId mentioned in the notes has no field here.
 */
public class CancelOrderRequestOption extends BaseRailwayRequestOption {
//	<userToken>登录后的Token </userToken>
//	<gorderId>订单id</gorderId>
//	<orderId> 12306订单号 </orderId>
    public String userToken;
    public String orderId;
    public String merchantOrderId;
}
