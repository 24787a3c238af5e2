/*
 * Extends the base railway response with the payment hand-off: request URL, HTTP method, cookie,
 * bank id map and a list of pay parameters.
 */
package com.velralio.android.railway.entity;

import com.velralio.android.railway.api.entity.BaseRailwayResponse;

import java.util.List;
import java.util.Map;

public class Get12306PayUrlResponse extends BaseRailwayResponse {

	public String cookie;
	public String method;
	public Map<String, String> bankId;
	public String reqUrl;
	public List<PayParam12306> PayParam;

}
