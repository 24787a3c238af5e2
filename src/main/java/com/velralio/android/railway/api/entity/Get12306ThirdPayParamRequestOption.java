package com.velralio.android.railway.api.entity;

/**
 * 获取支付参数
 *
 */
public class Get12306ThirdPayParamRequestOption extends BaseRailwayRequestOption {

    /**
     *第三方订单号
     */
    public String merchantOrderId;

    /**
     * 用户ID
     */
    public String userToken;

    /**
     *是否GET请求
     */
    public boolean isGetRequest;

}
