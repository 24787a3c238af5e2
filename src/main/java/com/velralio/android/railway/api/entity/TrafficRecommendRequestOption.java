package com.velralio.android.railway.api.entity;

/**
 * Asks the bus service for another way (bus or flight) between two places on a date.
 */
public class TrafficRecommendRequestOption extends BaseBusRequestOption {

    /** 1 已登录，0 未登录 */
    public int isLogin;
    public String uid;
    public String deviceId;
    public String startPlaceUniqueId;
    public String destinationPlaceUniqueId;
    public String startDate;
    /** 产品线，火车为 20 */
    public int productLine;
}
