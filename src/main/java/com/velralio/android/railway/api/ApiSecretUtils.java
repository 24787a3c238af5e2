/*
 * Reads the static NEW_API_SECRET_KEY field of AppConstants by reflection. Any failure prints the
 * stack trace and returns a fixed placeholder string.
 */
package com.velralio.android.railway.api;

import com.dp.android.elong.AppConstants;

import java.lang.reflect.Field;

public class ApiSecretUtils {

	public static String getApiSecretKey() {
		String apiSecretKey;
		try {
			Class<AppConstants> cl = AppConstants.class;
			Field f = cl.getDeclaredField("NEW_API_SECRET_KEY");
			apiSecretKey = (String) f.get(null);
		} catch (Exception e) {
			e.printStackTrace();
			apiSecretKey = "YOUR_API_SECRET_KEY";
		}
		return apiSecretKey;
	}

}
