/*
 * Serializable holder of one identity document's type, ID, number, issuing country and validity
 * period, all as public fields.
 */
package com.velralio.android.railway.entity.customerV2;

import java.io.Serializable;

public class Certificate implements Serializable
{
	// 证件类型
	public int idType;
	// 证件ID
	public long certificateId;
	// 证件号
	public String idNumber;
	// 发证国家
	public String certificateIssuingCountry;
	// 有效期
	public String certificatePeriod;

}
