/*
 * One selectable insurance option. Name, quota, type code, price and default flag are strings
 * bound to JSON keys through annotated accessors. Display text, label colour and content,
 * showLabel and the experience-label flag are plain public fields. The selection state has
 * unannotated accessors. toString prints every field.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * @Description: 保险类型
 */
public class InsuranceRailwayType implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A string flag rather than a boolean, so callers compare its text instead of testing it as
	 * true or false.
	 */
	public String isDefault;
	public String name;
	/**
	 * 保险保额
	 */
	public String quota;
	public String typeCode;
	/**
	 * The price is held as text and must be parsed before any arithmetic.
	 */
	public String typePrice;
	/**
	 * 显示文字
	 */
	public String text;
	/**
	 * 标签颜色
	 */
	public String labelColor;
	/**
	 * 标签内容
	 */
	public String labelContent;
	/**
	 * 是否显示标签
	 */
	public boolean showLabel;
	/**
	 * 保险是否选中
	 */
	public boolean isSelected;

	/**
	 *  是否显示保险随心享保险
	 */
	public boolean showInsuranceProductExpInfoLabel;

	@JSONField(name = "isDefault")
	public String getIsDefault() {
		return isDefault;
	}

	@JSONField(name = "isDefault")
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	@JSONField(name = "name")
	public String getName() {
		return name;
	}

	@JSONField(name = "name")
	public void setName(String name) {
		this.name = name;
	}

	@JSONField(name = "quota")
	public String getQuota() {
		return quota;
	}

	@JSONField(name = "quota")
	public void setQuota(String quota) {
		this.quota = quota;
	}

	@JSONField(name = "typeCode")
	public String getTypeCode() {
		return typeCode;
	}

	@JSONField(name = "typeCode")
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	@JSONField(name = "typePrice")
	public String getTypePrice() {
		return typePrice;
	}

	@JSONField(name = "typePrice")
	public void setTypePrice(String typePrice) {
		this.typePrice = typePrice;
	}

	/**
	 * The selection flag has plain accessors without JSONField, unlike the fields above that bind
	 * to server keys.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public String toString() {
		// Includes all eleven instance fields, including the public ones that have no accessors.
		return "InsuranceRailwayType{" +
				"isDefault='" + isDefault + '\'' +
				", name='" + name + '\'' +
				", quota='" + quota + '\'' +
				", typeCode='" + typeCode + '\'' +
				", typePrice='" + typePrice + '\'' +
				", text='" + text + '\'' +
				", labelColor='" + labelColor + '\'' +
				", labelContent='" + labelContent + '\'' +
				", showLabel=" + showLabel +
				", isSelected=" + isSelected +
				", showInsuranceProductExpInfoLabel=" + showInsuranceProductExpInfoLabel +
				'}';
	}
}
