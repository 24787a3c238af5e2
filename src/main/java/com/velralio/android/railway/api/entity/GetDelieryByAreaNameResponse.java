/*
 * Response telling whether an area can receive delivery, with a numeric fee plus price and
 * description text.
 */
package com.velralio.android.railway.api.entity;

public class GetDelieryByAreaNameResponse extends BaseRailwayResponse {

    /**
     * 是否可以配送，00代表可以配送，01表示不可配送
     */
    public String isCanDeliver;
    /**
     * 配送费
     */
    public double fee;
    /**
     * 配送价格,文案
     */
    public String deliverPrice;
    /**
     * 配送描述,文案
     */
    public String deliverDescription;
}
