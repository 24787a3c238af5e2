package com.velralio.android.railway.api.entity;

/**
 * 第三方支付跳转H5
 *
 */
public class Get12306ThirdJumpPayRequestOption extends BaseRailwayRequestOption {

    /**
     * 第三方订单id
     */
    public String merchantOrderId;
    /**
     * 支付渠道
     */
    public String bankId;
    /**
     * 用户ID
     */
    public String userToken;
    /**
     * 是否GET请求
     */
    public boolean isGetRequest;
}
