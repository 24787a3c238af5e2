/*
 * Extends the base railway response with a list of Hotel entries to show alongside a train order.
 */
package com.velralio.android.railway.entity;

import com.velralio.android.railway.api.entity.BaseRailwayResponse;

import java.util.List;

public class GetHotelListForTrain extends BaseRailwayResponse {
	public List<Hotel> HotelList;
}
