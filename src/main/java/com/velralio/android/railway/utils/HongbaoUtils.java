/*
 * Static helpers for bonus data: fastjson parsing of a response into HongbaoEntity, plus one
 * boolean flag kept in private SharedPreferences.
 */
package com.velralio.android.railway.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.velralio.android.railway.entity.HongbaoEntity;

public class HongbaoUtils {

	/** 全部 */
	public static final int FLAG_ALL = 0;

	/** 未激活 */
	public static final int FLAG_NO_ACTIVE = 1;

	/** 已激活 */
	public static final int FLAG_HAS_ACTIVED = 2;

	public static HongbaoEntity handleBonus(Object result) {
		// Relies on result.toString() being JSON text, so a null result throws
		// NullPointerException here.
		HongbaoEntity entity = JSON.parseObject(result.toString(), HongbaoEntity.class);
		return entity;
	}

	/**
	 * 保存订单页红包激活金额被更改标记
	 * 
	 * @param context
	 * @param flag
	 */
	public static void saveHongBaoActivedAmtChange(Context context, boolean flag) {

		// Writer and reader must share both the file name "File_HongbaoUtils" and the key
		// "HongBaoActivedAmtChange", or the flag is lost.
		SharedPreferences sp = context.getSharedPreferences("File_HongbaoUtils", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("HongBaoActivedAmtChange", flag);
		// commit() writes synchronously, so a read right after this call sees the new value.
		editor.commit();
	}

	/**
	 * 获取订单页红包激活金额被更改标记
	 * 
	 * @param context
	 */
	public static boolean getHongBaoActivedAmtChange(Context context) {

		SharedPreferences sp = context.getSharedPreferences("File_HongbaoUtils", Context.MODE_PRIVATE);
		// Returns false when the flag was never saved.
		return sp.getBoolean("HongBaoActivedAmtChange", false);
	}
}
