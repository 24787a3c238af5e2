/*
 * Models one interstitial ad entry and fills it from a fastjson JSONObject in the constructor. The
 * JUMPLINK_ constants hold jump-link strings; all are whole values except JUMPLINK_TO_URI_PREFIX,
 * which ends in a colon and serves as a prefix. After construction, every field can be changed
 * through its setter.
 */
package com.velralio.android.railway.entity;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.utils.Utils;

import java.io.Serializable;

/**
 * 插屏数据结构
 */
public class Stick implements Serializable
{
	private static final long serialVersionUID = 6682154226470154418L;

	/**
	 * Tag
	 */
	public static final String TAG = "Stick";

	/**
	 * 跳转到酒店列表
	 */
	public static final String JUMPLINK_TO_HOTEL = "gotohotel";

	/**
	 * 跳转到poi美食节列表
	 */
	public static final String JUMPLINK_TO_GROUPON_POI = "gotopoigroupon";

	/**
	 * 跳转到特惠团购列表
	 */
	public static final String JUMPLINK_TO_GROUPON = "gotogroupon";

	/**
	 * 跳转到自定义活动
	 */
	public static final String JUMPLINK_TO_CUSTOM = "gotocustom";

	/**
	 * 跳转到酒店详情
	 */
	public static final String JUMPLINK_TO_HOTELDETAIL = "gotohoteldetail";

	/**
	 * 跳转到poi活动
	 */
	public static final String JUMPLINK_TO_POIHOTEL = "gotopoihotel";

	public static final String JUMPLINK_TO_LMHOTEL = "gotolmhotel";

	/**
	 * 跳转到特惠团购详情
	 */
	public static final String JUMPLINK_TO_GROUPONDETAIL = "gotogroupondetail";
	
	/**
	 * 跳转到火车票预订
	 */
	public static final String JUMPLINK_TO_RAILWAY = "gotorailway";
	
	/**
	 * 跳转到机票预订
	 */
	public static final String JUMPLINK_TO_FLIGHT = "gotoflight";

	/**
	 * URI前缀
	 */
	public static final String JUMPLINK_TO_URI_PREFIX = "gotourl:";

	/**
	 * 插屏adId
	 */
	private String adId;

	/**
	 * 插屏Name
	 */
	private String adName;

	/**
	 * 厂商简码1，同程 2 腾讯 3 电子港湾 4 艺龙 5 翼支付 6 淘宝 7 支付宝
	 */
	private int adType;

	/**
	 * 插屏图片
	 */
	private String picUrl;

	/**
	 * 跳转Code取值 1 点击活动列表跳转 2 点击指定产品跳转（如酒店、团购） 3 点击指定页面跳转（如头条活动） 4 点击跳转到第三方网页 5 点击跳转到活动页
	 */

	private int jumpType;

	/**
	 * 插屏jumpLink
	 */
	private String jumpLink;

	/**
	 * sort 排序
	 */
	private int sort;

	/**
	 * 插屏尺寸
	 */
	private String dimension;
	
	/**
	 * 插屏有效状态
	 */
	private int validStatus; //0:无效 ,1:有效
	
	
	/**
	 * 构造函数
	 * 
	 * @param jsonObj
	 *            json插屏数据
	 */
	public Stick(JSONObject jsonObj)
	{
		// If a JSONException occurs part-way, fields read before the failure stay set and later
		// ones keep their defaults. The exception is logged and not rethrown, so construction
		// still completes.
		try
		{
			// Fields are read only when Utils.isEmptyString does not report the object as empty;
			// otherwise every field keeps its Java default (null or 0).
			if (!Utils.isEmptyString(jsonObj))
			{
				adId = jsonObj.getString("adId");
				adName = jsonObj.getString("adName");
				// getIntValue yields 0 when the key is missing or null, so an absent numeric key
				// cannot be told apart from an explicit 0.
				adType = jsonObj.getIntValue("adType");
				picUrl = jsonObj.getString("picUrl");
				jumpType = jsonObj.getIntValue("jumpType");
				jumpLink = jsonObj.getString("jumpLink");
				sort = jsonObj.getIntValue("sort");
				// dimension stays the raw string from the JSON and is not parsed into separate
				// sizes here.
				dimension = jsonObj.getString("dimension");
			} else
			{
				Log.e(TAG,"Stick is null!");
			}
		} catch (JSONException e)
		{
			LogWriter.logException(TAG, "", e);
		}
	}

	public String getAdId()
	{
		return adId;
	}

	public void setAdId(String adId)
	{
		this.adId = adId;
	}

	public String getAdName()
	{
		return adName;
	}

	public void setAdName(String adName)
	{
		this.adName = adName;
	}

	public int getAdType()
	{
		return adType;
	}

	public void setAdType(int adType)
	{
		this.adType = adType;
	}

	/**
	 * clientType is never read by the constructor, so it stays 0 unless setClientType is called.
	 */
	public int getClientType()
	{
		return clientType;
	}

	public void setClientType(int clientType)
	{
		this.clientType = clientType;
	}

	public int getJumpType()
	{
		return jumpType;
	}

	public void setJumpType(int jumpType)
	{
		this.jumpType = jumpType;
	}

	public String getJumpLink()
	{
		return jumpLink;
	}

	public void setJumpLink(String jumpLink)
	{
		this.jumpLink = jumpLink;
	}

	public String getPicUrl()
	{
		return picUrl;
	}

	public void setPicUrl(String picUrl)
	{
		this.picUrl = picUrl;
	}

	public int getSort()
	{
		return sort;
	}

	public void setSort(int sort)
	{
		this.sort = sort;
	}

	public String getDimension()
	{
		return dimension;
	}

	public void setDimension(String dimension)
	{
		this.dimension = dimension;
	}

	/**
	 * 业务客户端 0 全部 1 Android 2 ios 3 winphone 4 wap 5 www
	 */
	private int clientType;

	/**
	 * validStatus is likewise not taken from the JSON; it starts at 0 and changes only through
	 * setValidStatus.
	 */
	public int getValidStatus()
	{
		return validStatus;
	}

	public void setValidStatus(int validStatus)
	{
		this.validStatus = validStatus;
	}
	

}
