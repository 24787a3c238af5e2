package com.velralio.android.railway.api.entity;

/**
 * Declares no extra fields; an optimistic-lock reply arrives with errCode 103, as in the sample.
 */
public class DeliverySubmitOrderResult extends SubmitOrderResult {

	
//	返回字段：
//	"data": {"status":true},
//    "status": true,
//    "statusCode": 0,
//    "error": null,
//    "errMsg": "乐观锁返回",
//    "customstatus": "<customstatus>乐观锁返回</customstatus>",
//    "errCode": 103,
//	
	
}
