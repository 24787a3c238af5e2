/*
 * Insurance refresh event tagged with an int type, meant to hold TYPE_INVOICE, TYPE_CUSTOMER or
 * TYPE_PRICE; the constructor does not check the value.
 */
package com.velralio.android.railway.event;

/*
 * 刷新保险
 */
public class OrderFillinRefreshForInsuranceEvent extends BaseEvent
{

	public static final int TYPE_INVOICE = 0;

	public static final int TYPE_CUSTOMER = 1;

	public static final int TYPE_PRICE = 2;

	/**
	 * Public and not final, so receivers can read or change it directly.
	 */
	public int type;

	public OrderFillinRefreshForInsuranceEvent(int type)
	{
		super();
		this.type = type;
	}
}
