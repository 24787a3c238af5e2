/*
 * A refund verification response with a status code, a wrapper id and a list of policy texts.
 */
package com.velralio.android.railway.api.entity;

import java.util.List;

public class RefundInfoVerifyCodeResult extends BaseRailwayResponse {

	public int status;
	public List<RefundInfoVerifyCode> result;
	public String wrapperId;
	
	public static class RefundInfoVerifyCode {
		public String policy;
	}

}
