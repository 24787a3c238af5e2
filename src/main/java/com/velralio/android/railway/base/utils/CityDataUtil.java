/*
 * Loads list data from raw resources and the cache directory, and styles parts of a TextView.
 * loadCityData turns a grouped text file into three lists that getRailwayNumberData reuses for
 * train numbers. getHotelCitiesData prefers a cached serialized list and falls back to a bundled
 * binary resource.
 */
package com.velralio.android.railway.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class CityDataUtil {

	private static final String TAG = "CityDataUtil";
	
	private static final String RAILWAYCITIESDATA = "RailwayCities";

	/**
	 * Returns a list of three items, in order: a map from header to its lines, the header names,
	 * and each header's index. A bracketed line such as "[A]" starts a header, with its first and
	 * last characters cut off. For example, the lines "[A]", "x", "y", "[B]" give headers [A, B]
	 * at indexes [0, 3], because index counts every line, headers included. Lines before any
	 * header are stored under a null key, and a blank line is stored as an empty entry. Any
	 * exception is logged and null is returned.
	 */
	public static final ArrayList loadCityData(Context context, int rowid) {
		HashMap<String, ArrayList<String>> citys = new HashMap<String, ArrayList<String>>();//以字母为item每个字母对应不同的城市列表
		ArrayList result = null;
		try {
			String line = null;// 行
			String[] cityAttribute = null;// 一行转化成字符数组
			String name = null;//当前标识字母
			ArrayList<String> headers = new ArrayList<String>();//储存标识字母
			ArrayList<Integer> headersIndex = new ArrayList<Integer>();//储存标识字母索引
			InputStream is = context.getResources().openRawResource(rowid);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"));
			ArrayList<String> cachecity = null;//预存于字母对应的城市列表	
			int index = 0;
			while ((line = reader.readLine()) != null) {// 循环读取
				line = line.trim();//去除左右空格
				cityAttribute = line.split(",");
				if (cityAttribute[0].startsWith("[")) {// 拼音开头
					name = cityAttribute[0].substring(1,cityAttribute[0].length()-1 );
					// The header is put with a null list, so a header followed by no lines keeps a
					// null value in the map.
					citys.put(name, null);
					headers.add(name);
					headersIndex.add(index);
				} else { // 城市
					cachecity = citys.get(name);
					if(cachecity == null) cachecity = new ArrayList<String>();
					cachecity.add(line);
					citys.put(name, cachecity);
				}
				index++;
			}
			result = new ArrayList();
			result.add(citys);
			result.add(headers);
			result.add(headersIndex);
			reader.close();
			is.close();
		} catch (Exception ex) {
			LogWriter.logException(TAG, "load data failed", ex);
			result = null;
		}
		return result;
	}
	
	private static final String HOTELCITIESDATA = "/HotelCitiesData";
	
	public static ArrayList getHotelCitiesData(Context context){
		String path = context.getCacheDir().getPath()+HOTELCITIESDATA;
		ArrayList cityData = (ArrayList) Utils.restoreObject(path);
		
		// 缓存不存在时从资源文件读取
		if(cityData==null){
			InputStream is = context.getResources().openRawResource(R.raw.railway_hotel_cities_data);			
			cityData = (ArrayList) Utils.restoreObjectByBinarySystem(is);
		}
		
		return cityData;
	}
	
	/**
	 * 获取车次数据
	 * @param context
	 * @return
	 */
	public static ArrayList getRailwayNumberData(Context context){
		return loadCityData(context,R.raw.railway_numbers);
	}
	
	/**
	 * 设置字体大小、颜色
	 */
	public static void setSpecialTextColorAndSize(Context context,TextView tv,int start,int end){
		// The cast needs the TextView to hold Spannable text, otherwise it throws
		// ClassCastException. start and end must also be valid offsets in that text.
		Spannable sp = (Spannable) tv.getText();

		sp.setSpan(new ForegroundColorSpan(Color.GRAY), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		sp.setSpan(
				new AbsoluteSizeSpan(Utils.dip2px(context, 14)),
				start,
				end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
