/*
 * Seat refresh event tagged with a public int type; TYPE_PRICE, with value 0, is the only constant
 * defined here.
 */
package com.velralio.android.railway.event;

/*
 * 刷新坐席
 */
public class OrderFillinRefreshForSeatEvent extends BaseEvent
{
	public static final int TYPE_PRICE = 0;

	public int type;

	public OrderFillinRefreshForSeatEvent(int type)
	{
		super();
		this.type = type;
	}

}
