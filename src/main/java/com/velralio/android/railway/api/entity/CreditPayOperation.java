/*
 * Serializable credit payment settings: an on/off switch, an int amount limit, and display texts
 * with separate tips for amounts at or under the limit and over it.
 */
package com.velralio.android.railway.api.entity;

import java.io.Serializable;

/**
 * 信用购票配置项
 */
public class CreditPayOperation implements Serializable {

	public boolean creditPaySwitch;

	public int maxCreditPayAmount;

	public String creditPaytitle;

	public String creditPayIcon;

	public String creditPayTip;

	public String lessEqCreditPayAmountTip;

	public String greatCreditPayAmountTip;

	public String creditPayInstructionUrl;

	public String creditPayInstructionTitle;

}
