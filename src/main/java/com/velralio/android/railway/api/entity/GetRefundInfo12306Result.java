package com.velralio.android.railway.api.entity;

/**
 * 获取退票页面信息
 */
public class GetRefundInfo12306Result extends BaseRailwayResponse {
}
