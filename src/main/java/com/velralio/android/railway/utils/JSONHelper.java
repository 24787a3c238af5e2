package com.velralio.android.railway.utils;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.HttpMessage;

/**
 * Event codes 0 to 2, two key names, and the helpers JSONHttpJavaThread uses.
 */
public class JSONHelper {

	public static final String TAG = "JSONHelper";

	/** 网络错误 */
	public static final int EVENT_NETWORK_ERROR = 0;
	/** 服务器返回的HTTP错误, 如404等 */
	public static final int EVENT_SERVER_ERROR = 1;
	/** JSON解析错误 */
	public static final int EVENT_JSON_ERROR = 2;

	public static final String KEY_JSONHELPER_ERROR = "jsonHelperError";
	public static final String KEY_JSONHELPER_ERRORCODE = "jsonHelperErrorCode";

	/** 把 header 的每一项设为请求头 */
	public static void copyProperties(HttpMessage message, JSONObject header) {
		if (header == null) {
			return;
		}
		for (String key : header.keySet()) {
			message.setHeader(key, header.getString(key));
		}
	}

	/** 去掉 JSON 前面多余的字符（如 BOM） */
	public static String validateJsonString(String json) {
		int start = json.indexOf('{');
		return start > 0 ? json.substring(start) : json;
	}

	/** 通用错误对象：jsonHelperError 为 true，jsonHelperErrorCode 为 event */
	public static JSONObject obtainErrorObject(int event) {
		JSONObject error = new JSONObject();
		error.put(KEY_JSONHELPER_ERROR, true);
		error.put(KEY_JSONHELPER_ERRORCODE, event);
		return error;
	}
}
