/*
 * Request fields for a 12306 order detail lookup by gorderId.
 */
package com.velralio.android.railway.api.entity;

public class Get12306OrderDetailRequestOption extends BaseRailwayRequestOption {

	public String gorderId;
	public boolean isGetRequest;
	public String userToken;

}
