package com.velralio.android.railway.api.entity;

/**
 * Declares no fields of its own; success and failure come back in data.status and data.failReason.
 */
public class Add12306PassengerResult extends BaseRailwayResponse {

	//            "data"	         false, "data":{"status":true,"failReason":null}
	//            "status"	        true
	//            "statusCode"	    0
	//            "error"	        null
	//            "errMsg"	        null
	//            "customstatus"	<customstatus>您好,请您先登录</customstatus>
	//            "errCode"	     302

}
