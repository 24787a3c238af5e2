package com.velralio.android.railway.utils;

/**
 * 
 * 过滤条件处理类
 * 
 * 
 */
public class HotelFilterUtils {
}
