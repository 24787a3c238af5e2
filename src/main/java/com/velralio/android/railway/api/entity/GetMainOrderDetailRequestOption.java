/*
 * Request options for main order detail: user token, gorderId, a grab-entry int and an orderFrom
 * int.
 */
package com.velralio.android.railway.api.entity;

public class GetMainOrderDetailRequestOption extends BaseRailwayRequestOption {

    public String userToken;
    /**
     * 主订单号
     */
    public String gorderId;
    /**
     * 是否是抢单入口
     */
    public int isGrab;
    public int orderFrom;

}
