/*
 * Request fields that name an order by gorderId and orderId.
 */
package com.velralio.android.railway.api.entity;

public class GetTrainOrderDetailRequestOption extends BaseRailwayRequestOption {
	
	public String gorderId;
	public String orderId;

}
