/*
 * Static helper that turns a URL query string into a map of keys to decoded values.
 */
package com.velralio.android.railway.base.web;

import com.velralio.android.railway.activity.other.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WebViewHelper {
	public static Map<String, String> parseUrlParam(String orign){
		Map<String, String> map = new HashMap<String, String>(); 
		
		String[] args = orign.split("&");
		for(int i = 0; i < args.length; i++){
			// For "a=1&b=x%20y&c" the result is {a=1, b=x y, c=null}. For "k=v=w" only "v" is
			// kept, and a repeated key keeps its last value.
			String[] kvs = args[i].split("=");
			String key = kvs[0];
			String value = null;
			try {
				value = kvs.length > 1 ? URLDecoder.decode(kvs[1], "utf-8") : null;
			} catch (UnsupportedEncodingException e) {
			}
			map.put(key, value);
		}
		return map;
	}
	
	public static void gotoGrouponOrderFillIn(WebViewActivity context, String url){
	}
}
