/*
 * Response body with a total count and a list of RailwayCustomer entries.
 */
package com.velralio.android.railway.api.entity;

import com.velralio.android.railway.entity.RailwayCustomer;

import java.util.List;

public class GetElongPassengerResult extends BaseRailwayResponse {

  public int												TotalCount;
  public List<RailwayCustomer>	Customers;

}
