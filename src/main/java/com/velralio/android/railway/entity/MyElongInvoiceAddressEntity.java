/*
 * A recipient address record: id, full address text, two separate default flags, post code,
 * recipient name and phone, province, city, area code, area and door number, and a checked flag
 * for selection. Most accessor pairs carry a JSONField annotation with a capitalised key such as
 * "Id", "AddressContent" or "PhoneNo". province and city use lowercase keys. addressArea and
 * addressDoorNum are public fields with no accessors. toString prints every field.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MyElongInvoiceAddressEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 对象id
	 */
	private long id;
	/**
	 * 地址详情
	 */
	private String addressContent;
	/**
	 * 是否为默认地址
	 */
	private boolean defAddress;
	/**
	 * 邮政编码
	 */
	private String postCode;
	/**
	 * 收件人姓名
	 */
	private String name;
	/**
	 * 收货人电话
	 */
	private String phoneNumber;

	/**
	 * 是否是默认收货人
	 */
	private boolean isDefault;

	/**
	 * 所属省
	 */
	private String province;

	/**
	 * 所属城市
	 *
	 */
	private String city;

	/**
	 * 所对应的城市码
	 */
	private String areaCode = "";
	/**
	 * 地区
	 */
	public String addressArea;

	/**
	 * 地址门牌号
	 */
	public String addressDoorNum;

	/**
	 * 是否被选中
	 */
	private boolean isChecked;

	/**
	 * The JSON key is "Id" with a capital I, while the field is id.
	 */
	@JSONField(name = "Id")
	public long getId() {
		return id;
	}
	@JSONField(name = "Id")
	public void setId(long id) {
		this.id = id;
	}

	@JSONField(name = "AddressContent")
	public String getAddressContent() {
		return addressContent;
	}

	@JSONField(name = "AddressContent")
	public void setAddressContent(String addressContent) {
		this.addressContent = addressContent;
	}

	/**
	 * DefAddress and IsDefault are two independent flags; nothing here keeps them in step.
	 */
	@JSONField(name = "DefAddress")
	public boolean isDefAddress() {
		return defAddress;
	}

	@JSONField(name = "DefAddress")
	public void setDefAddress(boolean defAddress) {
		this.defAddress = defAddress;
	}


	@JSONField(name = "PostCode")
	public String getPostCode() {
		return postCode;
	}
	@JSONField(name = "PostCode")
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	@JSONField(name = "Name")
	public String getName() {
		return name;
	}

	@JSONField(name = "Name")
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The getter is getPhoneNumber, but the JSON key is "PhoneNo".
	 */
	@JSONField(name = "PhoneNo")
	public String getPhoneNumber() {
		return phoneNumber;
	}
	@JSONField(name = "PhoneNo")
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@JSONField(name = "IsDefault")
	public boolean isDefault() {
		return isDefault;
	}
	/**
	 * The setter is named setDefault, yet JSONField binds it, with isDefault, to the key
	 * "IsDefault".
	 */
	@JSONField(name = "IsDefault")
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * province and city use lowercase keys, unlike the capitalised keys on the other accessors.
	 */
	@JSONField(name = "province")
	public String getProvince() {
		return province;
	}
	@JSONField(name = "province")
	public void setProvince(String province) {
		this.province = province;
	}

	@JSONField(name = "city")
	public String getCity() {
		return city;
	}

	@JSONField(name = "city")
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Returns "" until a value is set, because the field starts as an empty string rather than
	 * null; setting null through the setter replaces that.
	 */
	@JSONField(name = "AreaCode")
	public String getAreaCode() {
		return areaCode;
	}

	@JSONField(name = "AreaCode")
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	/**
	 * The checked flag holds selection state and has no JSONField name, unlike the server-bound
	 * fields.
	 */
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public String toString() {
		// Prints the public addressArea and addressDoorNum next to the private fields.
		return "MyElongInvoiceAddressEntity{" +
				"id=" + id +
				", addressContent='" + addressContent + '\'' +
				", defAddress=" + defAddress +
				", postCode='" + postCode + '\'' +
				", name='" + name + '\'' +
				", phoneNumber='" + phoneNumber + '\'' +
				", isDefault=" + isDefault +
				", province='" + province + '\'' +
				", city='" + city + '\'' +
				", areaCode='" + areaCode + '\'' +
				", addressArea='" + addressArea + '\'' +
				", addressDoorNum='" + addressDoorNum + '\'' +
				", isChecked=" + isChecked +
				'}';
	}
}
