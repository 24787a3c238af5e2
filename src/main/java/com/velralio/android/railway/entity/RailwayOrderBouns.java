/*
 * Wraps a single RailwayOrderRedPaper under hotelBonus; it is null until setHotelBonus is called
 * or a deserializer assigns it.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;

public class RailwayOrderBouns implements Serializable {

	private static final long serialVersionUID = 1L;

	/*
	 * 酒店优惠券信息
	 */
	private RailwayOrderRedPaper hotelBonus;

	public RailwayOrderRedPaper getHotelBonus() {
		return hotelBonus;
	}

	public void setHotelBonus(RailwayOrderRedPaper hotelBonus) {
		this.hotelBonus = hotelBonus;
	}
}
