package com.velralio.android.railway.api.entity;

import com.velralio.android.railway.entity.Passenger12306;

/**
 * 获取12306常用联系人基本信息
 *
 */
public class Get12306PassengerDetailResult extends BaseRailwayResponse {

    /**
     * 旅客详情（12306）
     */
    public Passenger12306 passengerDetails;
}
