/*
 * Response body for a customer query: on top of the base railway response, it carries a main
 * customer list, a gray customer list and a total count.
 */
package com.velralio.android.railway.entity.customerV2;

import com.velralio.android.railway.api.entity.BaseRailwayResponse;

import java.util.List;

public class CustomerGetResp extends BaseRailwayResponse
{
	/**
	 * 常旅列表
	 */
	public List<CustomerV2> customers;

	/**
	 * 灰度常旅
	 */
	public List<CustomerV2> grayCustomers;

	/**
	 * 总数
	 */
	public int totalCount;
}
