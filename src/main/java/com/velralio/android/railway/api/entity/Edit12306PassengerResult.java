package com.velralio.android.railway.api.entity;

/**
 * Same reply shape as the add call; errCode 302 comes with a login prompt.
 */
public class Edit12306PassengerResult extends BaseRailwayResponse {

    // "data"	false, "data":{"status":true,"failReason":null}
    // "status"	true
    // "statusCode"	0
    // "error"	
    // "errMsg"	null
    // "customstatus"	<customstatus>您好,请您先登录</customstatus>
    // "errCode"	302
}
