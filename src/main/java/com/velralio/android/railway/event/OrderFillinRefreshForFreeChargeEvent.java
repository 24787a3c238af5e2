/*
 * Refresh event with no fields of its own; any extra data travels in the inherited Bundle.
 */
package com.velralio.android.railway.event;

/*
 * 领取会员免单 联系人刷新事件
 */
public class OrderFillinRefreshForFreeChargeEvent extends BaseEvent
{

	public OrderFillinRefreshForFreeChargeEvent()
	{
		super();
	}

}
