package com.velralio.android.railway.api.entity;

/**
 * 获取支付参数
 *
 */
public class Get12306PayParamRequestOption extends BaseRailwayRequestOption {

    /**
     * 主订单号
     */
    public String gorderId;

    /**
     * 子订单号
     */
    public String orderId;

    /**
     * 用户ID
     */
    public String userToken;
}
