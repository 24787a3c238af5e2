/*
 * Keeps the user's delivery address in two places: the raw server response string in a cache file,
 * and the individual address fields plus a sign string in the "railway_delivery_address"
 * SharedPreferences. The file and the preferences are independent. getDeliveryMessage rebuilds an
 * address object only from the preferences, and getDeliverAddressByAreaid uses that object's area
 * id to query the delivery API.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetDeliveryAddressResponse;
import com.velralio.android.railway.api.entity.GetDeliveryByAreaIdResponse;
import com.velralio.android.railway.api.entity.GetDeliveryByAreaidReqOption;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.utils.CacheDataUtils;

public class DeliveryAddressModule {
    
    /**
     * These public key constants are the names getDeliveryMessage reads, so any writer must use
     * the same ones.
     */
    public static final String DELIVERY_ADDRESS_KEY_RECEIVER    = "delivery_address_receiver";
    public static final String DELIVERY_ADDRESS_KEY_AREA        = "delivery_address_area";
    public static final String DELIVERY_ADDRESS_KEY_AREA_ID     = "delivery_address_area_id";
    public static final String DELIVERY_ADDRESS_KEY_PROVINCE    = "delivery_address_province";
    public static final String DELIVERY_ADDRESS_KEY_PROVINCE_ID = "delivery_address_province_id";
    public static final String DELIVERY_ADDRESS_KEY_CITY        = "delivery_address_city";
    public static final String DELIVERY_ADDRESS_KEY_CITY_ID     = "delivery_address_city_id";
    public static final String DELIVERY_ADDRESS_KEY_DETAIL      = "delivery_address_detail";

    public static final String DELIVERY_ADDRESS_SP_NAME         = "railway_delivery_address";

    /**
     * Guards only the cache-file save and restore; the SharedPreferences methods take no lock.
     */
    private static final Object lock = new Object();

    /**
     * Stores the string as a serialized object. Failures are logged and swallowed.
     */
    public static void saveDeliveryAddress(Context context, String response) {
        synchronized (lock) {
            String filePath = context.getCacheDir() + "/RailwayDeliveryAddress";
            try {
                CacheDataUtils.saveObject(filePath, response);
            } catch (Exception e) {
                e.printStackTrace();
                LogModule.e("Exception:"+ e);
            }
        }
    }
    
    /**
     * Returns null when restoring fails or nothing was stored, so callers must null-check.
     */
    public static String getDeliveryAddress(Context context){
    	synchronized (lock) {
    		String str = null;
            String path = context.getCacheDir() + "/RailwayDeliveryAddress";
            try {
				str = (String) CacheDataUtils.restoreObject(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
            return str;
        }
    }

    public static void setDeliveryAddressSign(Context context, String sign) {
        SharedPreferences sp = context.getSharedPreferences(DELIVERY_ADDRESS_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("sign", sign);
        editor.apply();
    }
    
    public static String getDeliveryAddressSign(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DELIVERY_ADDRESS_SP_NAME, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no sign has been saved.
        String address_sign = sp.getString("sign", "");
        return address_sign;
    }

    public static DeliveryAddress getDeliveryMessage(Context context) {
    	
    	SharedPreferences sharedata = context.getSharedPreferences(DELIVERY_ADDRESS_SP_NAME, Context.MODE_PRIVATE);
    	
    	// Each field defaults to "", so a partially written address yields empty strings rather
    	// than nulls.
    	String mReceiver = sharedata.getString(DELIVERY_ADDRESS_KEY_RECEIVER, "");
    	String area = sharedata.getString(DELIVERY_ADDRESS_KEY_AREA, "");
    	String areaId = sharedata.getString(DELIVERY_ADDRESS_KEY_AREA_ID, "");
    	String province = sharedata.getString(DELIVERY_ADDRESS_KEY_PROVINCE, "");
    	String provinceId = sharedata.getString(DELIVERY_ADDRESS_KEY_PROVINCE_ID, "");
    	String city = sharedata.getString(DELIVERY_ADDRESS_KEY_CITY, "");
    	String cityId = sharedata.getString(DELIVERY_ADDRESS_KEY_CITY_ID, "");
    	String mDetail = sharedata.getString(DELIVERY_ADDRESS_KEY_DETAIL, "");
    	
    	DeliveryAreaInfo areaInfo = new DeliveryAreaInfo();
    	areaInfo.areaName = area;
    	areaInfo.areaId = areaId;
    	areaInfo.provinceName = province;
    	areaInfo.provinceId = provinceId;
    	areaInfo.cityName = city;
    	areaInfo.cityId = cityId;

    	DeliveryAddress message = new DeliveryAddress();
    	message.receiver = mReceiver;
    	message.areaInfo = areaInfo;
    	message.details = mDetail;

    	// An empty detail is treated as meaning no saved address, and the whole result becomes
    	// null even if the other fields are set.
    	if (TextUtils.isEmpty(message.details)) {
    		message = null;
		}
    	return message;
    }
    
    public static GetDeliveryAddressResponse parseDeliveryAddressData(String jsonStr){
    	// Parses with fastjson into GetDeliveryAddressResponse.
    	GetDeliveryAddressResponse response =JSON.parseObject(jsonStr,GetDeliveryAddressResponse.class);
		return response;
    }
    
    public static void getDeliverAddressByAreaid(Context mContext,boolean isShowLoadingFlag,String ticketDateTime,
    		AbstractApiCallback<GetDeliveryByAreaidReqOption, GetDeliveryByAreaIdResponse> callback){
    	// With no saved address the request is skipped and the callback is never invoked, so
    	// callers must not wait on it. The area id sent may be "" if only the detail was stored.
    	DeliveryAddress entity = getDeliveryMessage(mContext);
    	if(entity!=null){
    		omsTrainApi api = new omsTrainApi();
        	api.getDeliveryByAreaId(mContext, isShowLoadingFlag,entity.areaInfo.areaId,ticketDateTime,callback);
    	}
    }

    /**
     * Plain holder filled by getDeliveryMessage.
     */
    public static class DeliveryAddress {
    	public String receiver;
        public DeliveryAreaInfo areaInfo;
        public String details;
    }

    /**
     * Names and ids are kept as strings exactly as read from preferences.
     */
    public static class DeliveryAreaInfo {
        public String areaName;
        public String areaId;
        public String provinceName;
        public String provinceId;
        public String cityName;
        public String cityId;
    }

}
