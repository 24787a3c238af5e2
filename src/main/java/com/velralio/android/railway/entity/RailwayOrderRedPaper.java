/*
 * Holds two coupon counts, santisfied and working, as Strings, so callers must parse them to do
 * arithmetic; both are null until set.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;

public class RailwayOrderRedPaper implements Serializable {

	private static final long serialVersionUID = 1L;

	/*
	 * 满足优惠券 数量
	 */
	private String santisfied;

	/*
	 * 可获得优惠券 数量
	 */
	private String working;
	
	public RailwayOrderRedPaper() {
		super();
	}

	public String getSantisfied() {
		return santisfied;
	}

	public void setSantisfied(String santisfied) {
		this.santisfied = santisfied;
	}

	public String getWorking() {
		return working;
	}

	public void setWorking(String working) {
		this.working = working;
	}

}
