/*
 * Request options for polling a booking result. They carry order ids, the user token, an SMS code,
 * a repeat-submission token, a mode and a flag that separates 12306 orders.
 */
package com.velralio.android.railway.api.entity;

/**
 * 查询无座、未明确车次的下单结果
 *
 */
public class GetOrderResultRequestOption extends BaseRailwayRequestOption {

    public String mode;
    /**
     * 主订单号
     */
    public String gorderId;
    /**
     * token对应用户ID
     */
    public String userToken;
    public String orderId;

    /**
     * 短信验证码
     */
    public String randCode;
    /**
     * 重复提交Token
     */
    public String orderRepeatToken;
    /**
     * 用来区分 是否是12306系统的订单
     */
    public String tourFlag;
}
