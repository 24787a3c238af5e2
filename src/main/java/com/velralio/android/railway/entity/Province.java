/*
 * Maps a province code and name pair. fastjson binds each one through an annotated getter and
 * setter whose key matches the field name, and both stay null until set.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Province implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// 省份代码
	private String provinceCode;
	// 省份名称
	private String provinceName;
	
	/**
	 * fastjson can build instances through this no-argument constructor before calling the
	 * setters.
	 */
	public Province() {
		super();
	}

	@JSONField(name="provinceCode")
	public String getProvinceCode() {
		return provinceCode;
	}

	@JSONField(name="provinceCode")
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	@JSONField(name="provinceName")
	public String getProvinceName() {
		return provinceName;
	}

	@JSONField(name="provinceName")
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	
}
