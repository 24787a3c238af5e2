/*
 * Turns station lists from the server into a cached, letter-grouped city index, and stores and
 * reads the version numbers used to decide when that index is stale. The two save methods build
 * the same three-part list (map from first letter to encoded lines, header letters, header
 * positions), which getRailwayCitiesData reads back, falling back to a bundled raw resource.
 * Student-preferential interval data follows the same cache-file-or-raw pattern under its own
 * lock. checkCityVersion fetches data versions over the network and records the station-list
 * version before notifying the caller.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetCityDataResponse;
import com.velralio.android.railway.api.entity.GetCityDataResponse2;
import com.velralio.android.railway.api.entity.GetVersionInfoRequestOption;
import com.velralio.android.railway.api.entity.GetVersionInfoResponse;
import com.velralio.android.railway.api.mtoolsApi;
import com.velralio.android.railway.entity.CityInfo;
import com.velralio.android.railway.entity.PreferentialIntervalInfo;
import com.velralio.android.railway.utils.CacheDataUtils;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.framework.netmid.ElongRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CityDataModule {

    /**
     * Used only for the cache directory, resources and SharedPreferences lookups; the instance
     * methods need it non-null.
     */
    private Context mContext;
    /**
     * Static, so every instance serializes writes and reads of the RailwayCityData file within the
     * process.
     */
    private static final Object cityLock = new Object();  
    /**
     * Separate static lock so preferential-interval file access does not wait on city-list work.
     */
    private static final Object PreferentialLock = new Object();
    public CityDataModule(Context context){
        this.mContext = context;
    }
    
    /**
     * Any exception, including a null list, is caught and only logged, so the caller cannot tell
     * whether the cache was written.
     */
    public void saveRailWayCity(List<GetCityDataResponse.TrainStation> result) {
        //临时存储
    	synchronized (cityLock) {
    		try {

                ArrayList<CityInfo> cityList = new ArrayList<CityInfo>();
                for (int i = 0; i < result.size(); i++) {
                    GetCityDataResponse.TrainStation station = result.get(i);
                    // Stations missing a name, full pinyin or short pinyin are dropped; cityName
                    // may still be null and is then appended as "null".
                    if (station != null && !StringUtils.isEmpty(station.stationName) && !StringUtils.isEmpty(station.cityPy) && !StringUtils.isEmpty(station.cityPys)) {
                        CityInfo cityInfo = new CityInfo();
                        cityInfo.setStationName(station.stationName);
                        cityInfo.setCityName(station.cityName);
                        cityInfo.setFullLetter(station.cityPy.toLowerCase());
                        cityInfo.setSimpleLetter(station.cityPys.toLowerCase());
                        cityList.add(cityInfo);
                    }
                }

                // 字母排序
                Collections.sort(cityList);

                //投入容器
                ArrayList cityDataArr = new ArrayList();
                HashMap<String, ArrayList<String>> cityMap = new HashMap<String, ArrayList<String>>();
                ArrayList<String> headers = new ArrayList<String>();
                ArrayList<Integer> headersIndex = new ArrayList<Integer>();
                String tempLetter = "";
                for (int i = 0; i < cityList.size(); i++) {
                    // The empty check already covers length < 1, so this skips null entries and
                    // those with no short letters.
                    if (cityList.get(i) == null || StringUtils.isEmpty(cityList.get(i).getSimpleLetter()) || cityList.get(i).getSimpleLetter().length() < 1) {
                        continue;
                    }
                    String firstLetter = cityList.get(i).getSimpleLetter().substring(0, 1);
                    // A change of first letter starts a new group: the letter goes into headers,
                    // and its position goes into headersIndex as the sorted-list index plus 18.
                    // For example, if the first "c" entry sits at index 5, 23 is stored.
                    if (!tempLetter.equals(firstLetter)) {
                        tempLetter = firstLetter;
                        // The placeholder null makes the get below create a fresh list for this
                        // letter.
                        cityMap.put(tempLetter, null);
                        headers.add(tempLetter);
                        headersIndex.add(i + 18); // 头部
                    }
                    ArrayList<String> cachecity = cityMap.get(firstLetter);
                    if (cachecity == null) {
                        cachecity = new ArrayList<String>();
                    }
                    // Fields are joined with the literal "',,'", so readers must split on that
                    // exact sequence. For example, station "X", full letters "abc", short letters
                    // "ab" and city "Y" give "X',,'abc',,'ab',,'Y".
                    String line = cityList.get(i).getStationName()
                            + "',,'" + cityList.get(i).getFullLetter()
                            + "',,'" + cityList.get(i).getSimpleLetter()
                            + "',,'" + cityList.get(i).getCityName();
                    cachecity.add(line);
                    cityMap.put(firstLetter, cachecity);
                }

                // Order matters: index 0 is the map, 1 the headers and 2 the header positions, and
                // getRailwayCitiesData hands this list back unchanged.
                cityDataArr.add(cityMap);
                cityDataArr.add(headers);
                cityDataArr.add(headersIndex);

                //存储本地
                String path = mContext.getCacheDir() + "/RailwayCityData";
                CacheDataUtils.saveObject(path, cityDataArr);
                Log.i("TEST", "saveRailWayCity ok");
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("TEST", "saveRailWayCity fail");
            }
        }
    }
    
    /**
     * Same algorithm as saveRailWayCity for the second response type. It writes the same file
     * under the same lock, so whichever save runs last wins.
     */
    public void saveRailWayCity2(List<GetCityDataResponse2.TrainStation> result) {
        //临时存储
    	synchronized (cityLock) {
    		try {

                ArrayList<CityInfo> cityList = new ArrayList<CityInfo>();
                for (int i = 0; i < result.size(); i++) {
                	GetCityDataResponse2.TrainStation station = result.get(i);
                    if (station != null && !StringUtils.isEmpty(station.stationName) && !StringUtils.isEmpty(station.cityPy) && !StringUtils.isEmpty(station.cityPys)) {
                        CityInfo cityInfo = new CityInfo();
                        cityInfo.setStationName(station.stationName);
                        cityInfo.setCityName(station.cityName);
                        cityInfo.setFullLetter(station.cityPy.toLowerCase());
                        cityInfo.setSimpleLetter(station.cityPys.toLowerCase());
                        cityList.add(cityInfo);
                    }
                }

                // 字母排序
                Collections.sort(cityList);

                //投入容器
                ArrayList cityDataArr = new ArrayList();
                HashMap<String, ArrayList<String>> cityMap = new HashMap<String, ArrayList<String>>();
                ArrayList<String> headers = new ArrayList<String>();
                ArrayList<Integer> headersIndex = new ArrayList<Integer>();
                String tempLetter = "";
                for (int i = 0; i < cityList.size(); i++) {
                    if (cityList.get(i) == null || StringUtils.isEmpty(cityList.get(i).getSimpleLetter()) || cityList.get(i).getSimpleLetter().length() < 1) {
                        continue;
                    }
                    String firstLetter = cityList.get(i).getSimpleLetter().substring(0, 1);
                    if (!tempLetter.equals(firstLetter)) {
                        tempLetter = firstLetter;
                        cityMap.put(tempLetter, null);
                        headers.add(tempLetter);
                        headersIndex.add(i + 18); // 头部
                    }
                    ArrayList<String> cachecity = cityMap.get(firstLetter);
                    if (cachecity == null) {
                        cachecity = new ArrayList<String>();
                    }
                    String line = cityList.get(i).getStationName()
                            + "',,'" + cityList.get(i).getFullLetter()
                            + "',,'" + cityList.get(i).getSimpleLetter()
                            + "',,'" + cityList.get(i).getCityName();
                    cachecity.add(line);
                    cityMap.put(firstLetter, cachecity);
                }

                cityDataArr.add(cityMap);
                cityDataArr.add(headers);
                cityDataArr.add(headersIndex);

                //存储本地
                String path = mContext.getCacheDir() + "/RailwayCityData";
                CacheDataUtils.saveObject(path, cityDataArr);
                Log.i("TEST", "saveRailWayCity2 ok");
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("TEST", "saveRailWayCity2 fail");
            }
        }
    }

    //获得城市列表
    public ArrayList getRailwayCitiesData() throws Exception {
    	synchronized (cityLock) {
    		String path = mContext.getCacheDir() + "/RailwayCityData";
            // A null result from the cache file means no usable cached index, and the bundled raw
            // copy is read instead. Errors from either read propagate to the caller.
            ArrayList railWayCityData = (ArrayList) CacheDataUtils.restoreObject(path);

            if (railWayCityData != null) {
                Log.i("TEST", "RailwayCityData  read sucess");
            } else {
                // 仍然没有则尝试从RAW中读取
                Log.i("TEST", "异常了，从raw里获取城市列表！");
                railWayCityData = (ArrayList) CacheDataUtils.restoreObjectByBinarySystem(mContext.getResources().openRawResource(R.raw.railway_cities_data_new));
            }
            return railWayCityData;
        }
    }
    
    /**
     * Returns the cached preferential-interval list, or the bundled raw copy when the cache read
     * yields null.
     */
    public List<PreferentialIntervalInfo> getPreferentialIntervalCity() throws Exception{
    	synchronized (PreferentialLock) {
    		String path = mContext.getCacheDir() + "/RailwayPreferentialIntervalCityData";
        	List<PreferentialIntervalInfo> preferentialIntervalCityData = (List<PreferentialIntervalInfo>) CacheDataUtils.restoreObject(path);

            if (preferentialIntervalCityData == null) {
                // 仍然没有则尝试从RAW中读取
            	preferentialIntervalCityData = (List<PreferentialIntervalInfo>) CacheDataUtils.restoreObjectByBinarySystem(mContext.getResources().openRawResource(R.raw.railway_preferential_city_data));
            }
            return preferentialIntervalCityData;
    	}
    }
    
    public void savePreferentialIntervalCity(List<PreferentialIntervalInfo> preferentialIntervalInfo){
    	synchronized (PreferentialLock) {

            try {
        		
                String path = mContext.getCacheDir() + "/RailwayPreferentialIntervalCityData";
                // Sorts the caller's list in place before saving, so the cached copy is stored in
                // PreferentialIntervalInfo order.
                Collections.sort(preferentialIntervalInfo);
                CacheDataUtils.saveObject(path, preferentialIntervalInfo);

            } catch (Exception e) {
                e.printStackTrace();
                LogModule.i("Exception:"+ e);
            }
        }
    }

    /**
     * 获取学生优惠城市的网络版本号
     */
    public static String getStudentPreferentialVersion(Context context) {
        // Returns null until saveStudentPreferentialVersion has stored a value. Mode 0 is
        // Context.MODE_PRIVATE.
        SharedPreferences sp = context.getSharedPreferences(
                "fileName_StudentPreferentialCityUtil", 0);
        String version = sp.getString("netPreferentialVersion", null);
        return version;
    }
    
    public static void saveStudentPreferentialVersion(Context context, String currentVersion) {
        SharedPreferences sp = context.getSharedPreferences(
                "fileName_StudentPreferentialCityUtil", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("netPreferentialVersion", currentVersion);
        editor.apply();
    }
    
    public void checkCityVersion(boolean mIsShowLoadingDialog, final AbstractApiCallback callback) {
        mtoolsApi mtoolsApi = new mtoolsApi();
        // The outer callback is forwarded only when DataVersions is non-empty, and only after the
        // net version has been saved, so the caller can read getRailWayCityNetVersion immediately.
        mtoolsApi.getVersionInfo(mContext, mIsShowLoadingDialog, new AbstractApiCallback<GetVersionInfoRequestOption, GetVersionInfoResponse>() {

            @Override
            public void onTaskPost(ElongRequest request, GetVersionInfoRequestOption option, GetVersionInfoResponse response) {

                List<GetVersionInfoResponse.DataVersionInfo> infos = response.DataVersions;

                if (infos != null && infos.size() != 0) {
                    saveRailWayCityNetVersion(mContext, infos);
                    callback.onTaskPost(request, option, response);
                }
            }
        });
    }
    
    /**
     * 保存城市列表的网络版本号
     */
    public static void saveRailWayCityNetVersion(Context context, List<GetVersionInfoResponse.DataVersionInfo> infos) {
        try {
			// Only the first non-null item named "TrainStationList" is used; the loop breaks after
			// storing it.
			for (int i = 0; i < infos.size(); i++) {
			    GetVersionInfoResponse.DataVersionInfo item = infos.get(i);
			    if (item == null || !"TrainStationList".equals(item.DataName)) {
			        continue;
			    }
			    // Dots are stripped before parsing, so "3.1.2" becomes 312. A missing or
			    // non-numeric version throws, is caught below, and leaves the stored value
			    // unchanged.
			    int version = Integer.valueOf(item.CurrentVersion.replace(".", ""));
			    SharedPreferences sp = context.getSharedPreferences("fileName_ReailWayCityNetDataUtil", 0);
			    SharedPreferences.Editor editor = sp.edit();
			    editor.putInt("netVersion", version);
			    editor.apply();
			    break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 保存城市列表的本地版本号
     */
    public static void saveRailWayCityLocalVersion(Context context, int version) {
    	// The same string serves as the key for both save and getRailWayCityLocalVersion, so the
    	// two must stay in step.
    	SharedPreferenceToolsForTrain.getInstance().saveInt(context, "fileName_ReailWayCityLocalDataUtil", version);
    }
    
    public static int getRailWayCityLocalVersion(Context context){
    	// Defaults to -1 when nothing has been saved, below the net-version default of 0.
    	return SharedPreferenceToolsForTrain.getInstance().getInt(context, "fileName_ReailWayCityLocalDataUtil", -1);
    }
    
    /**
     * 获取城市列表的网络版本号
     */
    public static int getRailWayCityNetVersion(Context context) {
        // Defaults to 0 until saveRailWayCityNetVersion has stored a parsed version.
        SharedPreferences sp = context.getSharedPreferences("fileName_ReailWayCityNetDataUtil", 0);
        return sp.getInt("netVersion", 0);
    }
}
