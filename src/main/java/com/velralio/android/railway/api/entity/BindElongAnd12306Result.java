package com.velralio.android.railway.api.entity;

/**
 * Declares no fields; success is read from data.status and failure text from data.failReason.
 */
public class BindElongAnd12306Result extends BaseRailwayResponse {

	
	//data {"status":true,"failReason":null}
	//status ture
	//status 0
	
}
