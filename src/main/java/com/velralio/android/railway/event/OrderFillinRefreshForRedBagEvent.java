/*
 * Refresh event with no fields of its own; any extra data travels in the inherited Bundle.
 */
package com.velralio.android.railway.event;

/*
 * 底层数据改变 引起红包事件改变的刷新事件
 */
public class OrderFillinRefreshForRedBagEvent extends BaseEvent
{

	public OrderFillinRefreshForRedBagEvent()
	{
		super();
	}

}
