package com.velralio.android.railway.api.entity;

/**
 * Reply to an order submit: the order ids and what the payment counter needs. A repeated order
 * comes back as an error with the existing order's ids and whether it can be cancelled.
 */
public class SubmitOrderResult extends BaseRailwayResponse {

    private static final long serialVersionUID = 1L;

    public String gorderId;
    public String orderId;
    /** 支付 token */
    public String token;
    public String notifyUrl;
    /** 重复订单能否取消 */
    public boolean canCancelRepeatOrder;
}
