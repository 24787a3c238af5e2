/*
 * Request carrying a list of RailwayPassenger entries plus their total count, kept separately as a
 * string.
 */
package com.velralio.android.railway.api.entity;

import com.velralio.android.railway.entity.RailwayPassenger;

import java.util.ArrayList;

public class PassengerVerifyRequestOption extends BaseRailwayRequestOption {
	public ArrayList<RailwayPassenger> passengerList;
	public String passengerTotal;// 乘客总数量
}
