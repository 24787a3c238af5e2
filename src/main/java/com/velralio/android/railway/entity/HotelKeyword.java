package com.velralio.android.railway.entity;

import java.io.Serializable;

/**
 * 搜索条件-新关键字
 */
public class HotelKeyword implements Serializable {

}
