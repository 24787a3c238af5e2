package com.velralio.android.railway.api.entity;

import java.io.Serializable;

/**
 * One rebate coupon. Only singleAmount, effectiveRemainDay and effectiveStatus have accessors; the
 * remaining values are public fields read directly.
 */
public class BonusJson implements Serializable{

	public int singleAmount; // 积分amount

	// 每天 剩余后保留0天，或者1天，

	public String effectiveBeginTime;// 时间信息yy-MM-dd HH:mm

	public String effectiveEndTime;//time

	public String effectiveBeginEndTimeExplain;

	/**
	 * The remaining-day count is computed on the server; effectiveRemainDayExplain holds its
	 * display text.
	 */
	public int effectiveRemainDay;// 11,
//	7.title title属性字段什么时候不会有数据
//	比如如果一张返现券开始时间是2018-02-12 00:00:00，结束时间是2018-02-13 23:59:59，则这里title返回""或者null
//	如果一张返现券开始时间是2018-02-12 08:00:00，结束时间是2018-02-13 19:59:59，则这里title需要有值"限6-22点使用"**/
	public String title;

	public int effectiveStatus;

	public String effectiveRemainDayExplain;// 11天

	public String incomeDiscountId;
	
	/**
	 * <code>optional int32 SingleAmount = 1;</code>
	 */
	public int getSingleAmount() {
		return singleAmount;
	}
	/**
	 * <code>optional int32 SingleAmount = 1;</code>
	 */
	public void setSingleAmount(int value) {
		this.singleAmount = value;
	}
	
	/**
	 * <code>optional int32 EffectiveRemainDay = 3;</code>
	 */
	public int getEffectiveRemainDay() {
		return effectiveRemainDay;
	}
	/**
	 * <code>optional int32 EffectiveRemainDay = 3;</code>
	 */
	public void setEffectiveRemainDay(int value) {
		this.effectiveRemainDay = value;
	}
	
	/**
	 * <code>optional int32 EffectiveStatus = 6;</code>
	 */
	public int getEffectiveStatus() {
		return effectiveStatus;
	}
	/**
	 * <code>optional int32 EffectiveStatus = 6;</code>
	 */
	public void setEffectiveStatus(int value) {
		this.effectiveStatus = value;
	}

	/**
	 * Leaves out times, title and ids, so log output shows only the amount, the remaining days and
	 * the status.
	 */
	@Override
	public String toString() {
		return "BonusJson{" +
				"singleAmount=" + singleAmount +
				", effectiveRemainDay=" + effectiveRemainDay +
				", effectiveStatus=" + effectiveStatus +
				'}';
	}
}
