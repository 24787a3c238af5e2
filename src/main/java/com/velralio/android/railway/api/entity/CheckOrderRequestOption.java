package com.velralio.android.railway.api.entity;

/**
 * Train number, departure time and both station names identify the trip being checked. userToken
 * must come from a logged-in 12306 session.
 */
public class CheckOrderRequestOption extends BaseRailwayRequestOption {
//	<userToken>已登录12306的标识 </userToken>
//	<trainNumber>车次 </trainNumber>
//	<trainStartTime>出发时间 </trainStartTime>
//	<startStationName>出发城市 </startStationName>
//	<endStationName>到达城市 </endStationName>
    public String userToken;
    public String trainNumber;
    public String trainStartTime;
    public String startStationName;
    public String endStationName;
}
