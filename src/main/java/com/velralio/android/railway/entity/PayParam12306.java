package com.velralio.android.railway.entity;

/**
 * 12306支付参数
 */
public class PayParam12306 {

	/**
	 * A plain holder with public string fields. Nothing here parses or checks them.
	 */
	public String merCustomIp;
	/*
	 * 签名信息
	 */
	public String merSignMsg;
	/*
	 * 应用id
	 */
	public String appId;
	/*
	 * 渠道id
	 */
	public String channelId;
	/*
	 * 交易数据
	 */
	public String tranData;
	/*
	 * 订单超时时间
	 */
	public String orderTimeoutDate;
	/*
	 * 银行id
	 */
	public String bankId;
	/*
	 * 交易类型
	 */
	public String transType;
}
