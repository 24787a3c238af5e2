/*
 * Carries a list of Passenger objects with a validity flag and message. A new instance is valid,
 * has an empty message and an empty list, so getCustomerData returns non-null unless
 * setCustomerData is given null.
 */
package com.velralio.android.railway.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户列表对象
 */
public class RailwayCustomerListEntity implements Serializable,ElongTravelEntity
{

	private static final long serialVersionUID = 1L;

	public boolean isValid = true;
	
	public String inValidMsg = "";
	
	private ArrayList<Passenger> customerData = new ArrayList<Passenger>();

	public ArrayList<Passenger> getCustomerData()
	{
		return customerData;
	}

	public void setCustomerData(ArrayList<Passenger> customerData)
	{
		this.customerData = customerData;
	}

}
