/*
 * Keeps train booking state in one SharedPreferences file named by FILE_NAME: departure and
 * arrival cities, search histories, list filter values, a boolean flag, the station file name, the
 * global config JSON, tips and a comma-joined list of order ids. The public accessors route
 * through the typed save and get helpers. Those helpers reopen the file in private mode on each
 * call and write with apply(), so a write is visible in memory at once and reaches disk in the
 * background. The singleton holds no data of its own; all state lives in the preferences file.
 */
package com.velralio.android.railway.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.AllConfig;

public class SharedPreferenceToolsForTrain {
	private static SharedPreferenceToolsForTrain instance;
	private static String FILE_NAME = "com.velralio.train.SharedPreferenceToolsForTrain";
    // 保存出发地
	private final static String TAG_LEAVE_CITY = "leaveCity";
    // 保存目的地
	private final static String TAG_ARRIVE_CITY = "arriveCity";
    // 保存搜索历史
	private final static String TAG_SEARCH_HISTORY = "historySearch";
	private final static String TAG_IS_GAO = "isGao";
    // 保存站点文件名
	private final static String TAG_STATION_FILE_NAME = "getStationListFileName";
    /** 保存全局配置 */
	private final static String TAG_ALL_CONFIG = "TAG_ALL_CONFIG";
    /**保存搜索出发地目的地历史记录*/
	private final static String TAG_CITY_SEARCH_HISTORY = "city_history_train";

	private SharedPreferenceToolsForTrain() {
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public synchronized static SharedPreferenceToolsForTrain getInstance() {
		if (instance != null) {
			return instance;
		} else {
			instance = new SharedPreferenceToolsForTrain();
			return instance;
		}
	}
    public void saveLeaveCity(Context activity, String leaveCity) {
		saveString(activity, TAG_LEAVE_CITY, leaveCity);
	}

	public String getLeaveCity(Context activity) {
		return getString(activity, TAG_LEAVE_CITY);
	}

    public void saveArriveCity(Context activity, String leaveCity) {
		saveString(activity, TAG_ARRIVE_CITY, leaveCity);
	}

	public String getArriveCity(Context activity) {
		return getString(activity, TAG_ARRIVE_CITY);
	}

	public void saveSearchHistory(Context activity, String leaveCity) {
		saveString(activity, TAG_SEARCH_HISTORY, leaveCity);
	}

	public String getSearchHistory(Context activity) {
		// Search history defaults to an empty string, while the other string getters here default
		// to null.
		return getString(activity, TAG_SEARCH_HISTORY, "");
	}

	/**
	 * The key is supplied by the caller and shares the file with the fixed tags, so a key equal to
	 * one of them would overwrite that entry; missing values read as 0.
	 */
	public void saveSearchListFilter(Context context, String key, int value) {
		saveInt(context, key, value);
	}

	public int getSearchListFilter(Context context, String key) {
		return getInt(context, key, 0);
	}

	public void saveIsGao(Context activity, boolean isGao) {
		saveBoolean(activity, TAG_IS_GAO, isGao);
	}

	/**
	 * Reads false when the flag was never saved.
	 */
	public boolean isGao(Context activity) {
		return getBoolean(activity, TAG_IS_GAO);
	}

	public void saveStationFileName(Context context, String fileName) {
		saveString(context, TAG_STATION_FILE_NAME, fileName);
	}

	public String getStationFileName(Context context) {
		return getString(context, TAG_STATION_FILE_NAME, null);
	}

	public void saveAllConfig(Context context, String objectJson) {
		saveString(context, TAG_ALL_CONFIG, objectJson);
	}

	public AllConfig getAllConfig(Context context) {
		String json = getString(context, TAG_ALL_CONFIG, null);

        //没有保存的配置时读取本地默认配置
		if (TextUtils.isEmpty(json)) {
			// With nothing stored, the bundled raw default config is read; it is not saved back,
			// so it is reread on each call until saveAllConfig runs.
			try {
				json = CacheDataUtils.getStringFromFile(context, R.raw.all_config_default);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//解析配置
		if (!TextUtils.isEmpty(json)) {
			try {
				// The text must parse to a JSON object; any parse or conversion failure is printed
				// and the method returns null, as it does when no config text is found at all.
				JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
				AllConfig allConfig = JSON.toJavaObject(jsonObject, AllConfig.class);
				return allConfig;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void saveCitySearchHistory(Context context, String searchHistoryJson) {
		saveString(context, TAG_CITY_SEARCH_HISTORY, searchHistoryJson);
	}

	public String getCitySearchHistory(Context context) {
		return getString(context, TAG_CITY_SEARCH_HISTORY, null);
	}

	/**
	 * The tip type is used directly as the preference key, in the same namespace as the other
	 * entries.
	 */
	public void saveTip(Context context, String type, String content) {
		saveString(context, type, content);
	}

	public String getTip(Context context, String type) {
		return getString(context, type, null);
	}


    /**
     * 保存车票填写页订单Id
     * @param context
     * @param jumpToOrderFillinPageDialogOrderId
     */
    public void saveJumpToOrderFillinPageDialogOrderId(Context context, String jumpToOrderFillinPageDialogOrderId) {
        // The first id is stored alone and later ones are appended after a comma: stored "5" plus
        // "7" becomes "5,7", and saving "7" again gives "5,7,7".
        String jumpToOrderFillinPageDialogOrderIds = getJumpToOrderFillinPageDialogOrderIds(context);
        if (jumpToOrderFillinPageDialogOrderIds == null) {
            jumpToOrderFillinPageDialogOrderIds = jumpToOrderFillinPageDialogOrderId;
        } else {
            jumpToOrderFillinPageDialogOrderIds = jumpToOrderFillinPageDialogOrderIds + "," + jumpToOrderFillinPageDialogOrderId;
        }

        saveString(context, "jump_to_orderfillin_pageorder_order_ids", jumpToOrderFillinPageDialogOrderIds);
    }

	/**
	 * Returns null when nothing was saved, which is what the append above checks for.
	 */
	public String getJumpToOrderFillinPageDialogOrderIds(Context context) {
		return getString(context, "jump_to_orderfillin_pageorder_order_ids");
	}

	public void saveInt(Context context, String key, int value) {
		SharedPreferences pre = context.getSharedPreferences(FILE_NAME, 0);
		SharedPreferences.Editor e = pre.edit();
		e.putInt(key, value);
		// apply() queues the disk write without blocking, unlike the commit() used in
		// RailwayHeaderParamInit.
		e.apply();
	}

	public int getInt(Context context, String key, int defValue) {
		SharedPreferences pre = context.getSharedPreferences(FILE_NAME, 0);
		return pre.getInt(key, defValue);
	}

	private void saveString(Context context, String key, String value) {
		SharedPreferences pre = context.getSharedPreferences(FILE_NAME, 0);
		SharedPreferences.Editor e = pre.edit();
		e.putString(key, value);
        e.apply();
    }

    private String getString(Context activity, String key, String defValue) {
		SharedPreferences pre = activity
				.getSharedPreferences(FILE_NAME, 0);
		return pre.getString(key, defValue);
	}

	private String getString(Context activity, String key) {
		return getString(activity, key, null);
	}

	public void saveBoolean(Context context, String key, boolean value) {
		SharedPreferences pre = context.getSharedPreferences(FILE_NAME, 0);
		SharedPreferences.Editor e = pre.edit();
		e.putBoolean(key, value);
        e.apply();
    }

	public boolean getBoolean(Context activity, String key, boolean defValue) {
		SharedPreferences pre = activity
				.getSharedPreferences(FILE_NAME, 0);
		return pre.getBoolean(key, defValue);
	}

	private boolean getBoolean(Context activity, String key) {
		return getBoolean(activity, key, false);
	}

}
