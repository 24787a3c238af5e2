/*
 * Response for a delivery check by area id: a delivery code, an error message, two numeric cost
 * fields and description text.
 */
package com.velralio.android.railway.api.entity;

public class GetDeliveryByAreaIdResponse extends BaseRailwayResponse {

    /**
     * 是否可以配送，00代表可以配送，01表示不可配送
     */
    public String isCanDeliver;
    /**
     * 不可邮寄错误提示
     */
    public String delieverMsg;

    /**
     * A double kept apart from fee; nothing here relates the two values.
     */
    public double deliverCost;

    /**
     * 配送费
     */
    public double fee;
    /**
     * 配送描述,文案
     */
    public String deliverDescription;
}
