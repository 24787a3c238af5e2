/*
 * Request options whose only added field is the user token.
 */
package com.velralio.android.railway.api.entity;

/**
 * 获取12306常用车票信息
 *
 */
public class Get12306PassengerRequestOption extends BaseRailwayRequestOption {

    public String userToken;
}
