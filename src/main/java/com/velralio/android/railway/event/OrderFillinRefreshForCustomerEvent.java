/*
 * Refresh event with no fields of its own; any extra data travels in the inherited Bundle.
 */
package com.velralio.android.railway.event;

public class OrderFillinRefreshForCustomerEvent extends BaseEvent
{   
	public OrderFillinRefreshForCustomerEvent()
	{
		super();
	}

}
