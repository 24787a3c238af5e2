package com.velralio.android.railway.api.entity;

/**
 * 第三方订单回传
 *
 */
public class Get12306ThirdOrderDetailRequestOption extends BaseRailwayRequestOption {

    /**
     * 第三方订单Id
     */
    public String merchantOrderId;
    /**
     * 用户ID
     */
    public String userToken;
    /**
     * 是否GET请求
     */
    public boolean isGetRequest;
}
