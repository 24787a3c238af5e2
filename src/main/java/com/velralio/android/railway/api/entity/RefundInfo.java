/*
 * Holds a refund quote: policy text, whether it is refundable and why, the fee, the refund amount,
 * and the ticket and insurance parts. All seven values are strings with plain accessors, so
 * amounts must be parsed before any arithmetic and the refundable flag compared as text. It
 * implements Serializable with a fixed version, so whole instances can pass through Java
 * serialization.
 */
package com.velralio.android.railway.api.entity;

import java.io.Serializable;

public class RefundInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String policy;
	private String isRefundable;
	private String reason;
	private String feeMoney;
	private String refundMoney;
	private String refundTicket;
	private String refundInsurance;

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public String getIsRefundable() {
		return isRefundable;
	}

	public void setIsRefundable(String isRefundable) {
		this.isRefundable = isRefundable;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getFeeMoney() {
		return feeMoney;
	}

	public void setFeeMoney(String feeMoney) {
		this.feeMoney = feeMoney;
	}

	public String getRefundMoney() {
		return refundMoney;
	}

	public void setRefundMoney(String refundMoney) {
		this.refundMoney = refundMoney;
	}

	public String getRefundTicket() {
		return refundTicket;
	}

	public void setRefundTicket(String refundTicket) {
		this.refundTicket = refundTicket;
	}

	public String getRefundInsurance() {
		return refundInsurance;
	}

	public void setRefundInsurance(String refundInsurance) {
		this.refundInsurance = refundInsurance;
	}
}
