/*
 * Response adding a success tip; the fastjson JSONField annotations bind both accessors to the
 * JSON key successTip, matching the field name.
 */
package com.velralio.android.railway.api.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class RefundMoneyResult extends BaseRailwayResponse {
	
	private static final long serialVersionUID = 1L;
	/**
	 * 成功提示语
	 */
	private String successTip;

	@JSONField(name = "successTip")
	public String getSuccessTip() {
		return successTip;
	}

	@JSONField(name = "successTip")
	public void setSuccessTip(String successTip) {
		this.successTip = successTip;
	}
}
