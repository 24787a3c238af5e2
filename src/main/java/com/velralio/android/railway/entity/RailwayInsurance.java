/*
 * Holds one railway insurance option with its id, texts, price, quota, and its selection and label
 * flags.
 */
package com.velralio.android.railway.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 火车票保险
 */

public class RailwayInsurance implements Serializable {
	public String insuranceId;
	public String name;
	public String text;
	public String isDefault;
	public String typePrice;
	public String quota;
	public boolean isSelected;
	// 是否显示标签
	public boolean showLabel;
	// 是否显示险种过期信息标签
	public boolean showInsuranceProductExpInfoLabel;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Returns "0" when typePrice is null or empty, so a caller parsing it gets 0 rather than an
	 * exception; getQuota applies the same rule.
	 */
	public String getTypePrice() {
		return (TextUtils.isEmpty(typePrice)) ? "0" : typePrice;
	}

	public void setTypePrice(String typePrice) {
		this.typePrice = typePrice;
	}

	public String getQuota() {
		return (TextUtils.isEmpty(quota)) ? "0" : quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}
}
