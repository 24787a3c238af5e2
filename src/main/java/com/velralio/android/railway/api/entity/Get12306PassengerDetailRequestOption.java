/*
 * Request options carrying one passenger's name, certificate type and number, passenger type code
 * and user token as public fields.
 */
package com.velralio.android.railway.api.entity;

/**
 * 获取12306常用联系人基本信息
 *
 */
public class Get12306PassengerDetailRequestOption extends BaseRailwayRequestOption {

    public String passengerName;
    public String certTypeCode;
    public String certNo;
    public String passengerTypeCode;
    public String userToken;
}
