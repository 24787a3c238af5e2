/*
 * Refresh event with no fields of its own; any extra data travels in the inherited Bundle.
 */
package com.velralio.android.railway.event;

/*
 * 
 * 描述:底层刷新事件
 */
public class OrderFillinRefreshEvent extends BaseEvent
{

	public OrderFillinRefreshEvent()
	{
		super();
	}

}
