/*
 * Response naming the config, station list and tip files. Each getter passes its raw field through
 * getJsSufix, which returns "" for a null or empty name and appends ".js" when the name lacks it.
 */
package com.velralio.android.railway.api.entity;

import android.text.TextUtils;

public class FileName extends BaseRailwayResponse {

	public String allConfigFileName;

	public String getStationListFileName;

	public String tipFileName;

	/**
	 * 获取提示语文件名
	 */
	public String getTipFileName() {
		return getJsSufix(tipFileName);
	}
	
	/**
	 * 获取全局配置文件名
	 */
	public String getAllConfigFileName() {
		return getJsSufix(allConfigFileName);
	}
	
	/**
	 * 获取车站数据文件名
	 */
	public String getGetStationListFileName() {
		return getJsSufix(getStationListFileName);
	}
	
	/**
	 * 添加后缀.js
	 */
	private  String getJsSufix(String name) {
		
		String result = "";
		
		if (!TextUtils.isEmpty(name)) {
			result = name;
			// Example: "allConfig" becomes "allConfig.js" and "allConfig.js" stays as it is. The
			// check is case-sensitive, so "a.JS" becomes "a.JS.js".
			if (!result.endsWith(".js")) {
				StringBuilder resultBuilder = new StringBuilder(result);
				resultBuilder.append(".js");
				result = resultBuilder.toString();
			} 
		}
		return result;
		
	}
	
}
