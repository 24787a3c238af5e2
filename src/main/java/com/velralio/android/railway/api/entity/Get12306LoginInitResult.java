package com.velralio.android.railway.api.entity;

public class Get12306LoginInitResult extends BaseRailwayResponse {

	// optional bytes Image = 1;
	// "image":null // 当前是图片验证码
	// //isImageClick 是否是文字点选 0否 1是
	// isImageClick":"0"
	// //userToken 无论成功失败都会返回
	// "userToken":"***"
	
	public String image;
	/**
	 * Holds "0" or "1" as text. Keep the returned userToken even when the call fails.
	 */
	public String isImageClick;
	public String userToken;
	public String wrapperId;
}
