/*
 * The 12306 response that carries the passenger list.
 */
package com.velralio.android.railway.api.entity;

import com.velralio.android.railway.entity.Passenger12306;

import java.util.List;

public class Get12306PassengerResult extends BaseRailwayResponse {

	public List<Passenger12306> passengerList;

}
