/*
 * Request options giving an area code and ticket departure time for a delivery check.
 */
package com.velralio.android.railway.api.entity;

public class GetDeliveryByAreaidReqOption extends BaseRailwayRequestOption {

    /**
     * 地域编码
     */
    public String areaId;
    /**
     * 出车时间
     */
    public String ticketTime;
}
