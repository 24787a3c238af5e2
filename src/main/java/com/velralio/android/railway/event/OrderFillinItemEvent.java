/*
 * Event describing one lifecycle step for an order fill-in item. The constructor fixes an int
 * state code and the item type, while the parent view and the item manager are attached later
 * through setters. Receivers read the state through getActivityState and compare it with the
 * ORDER_FILLIN_* constants.
 */
package com.velralio.android.railway.event;

import android.view.ViewGroup;

import com.velralio.android.railway.orderfillin.BaseOrderFillinItemManager;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;

public class OrderFillinItemEvent extends BaseEvent
{
	/**
	 * Refresh code with value 6, the only state constant here without its own comment; codes 1 to
	 * 6 are all distinct.
	 */
	public static final int ORDER_FILLIN_ONREFRESH = 0x00000006;
	// 填充item数据事件
	public static final int ORDER_FILLIN_ITEM_ONCREATE = 0x00000001;
	// 刷新item数据事件
	public static final int ORDER_FILLIN_ITEM_ONUPDATE = 0x00000002;
	// 销毁数据事件
	public static final int ORDER_FILLIN_ITEM_ONDESTROY = 0x00000003;

	// 隐藏item事件
	public static final int ORDER_FILLIN_ITEM_ONHIDE = 0x00000004;

	public static final int ORDER_FILLIN_ITEM_ONSHOW = 0x00000005;

	private int state;

	private ViewGroup parentView;

	private BaseOrderFillinItem.FILLIN_ITEM_TYPE itemType;

	private BaseOrderFillinItemManager manager;

	public void setParentView(ViewGroup parentView)
	{
		this.parentView = parentView;
	}

	public ViewGroup getParentView()
	{
		return this.parentView;
	}

	/**
	 * parentView and manager stay null unless their setters run before the event is handled.
	 */
	public OrderFillinItemEvent(int state, BaseOrderFillinItem.FILLIN_ITEM_TYPE itemType)
	{
		super();
		this.state = state;
		this.itemType = itemType;
	}

	/**
	 * Returns the state code given to the constructor, despite the method's name.
	 */
	public int getActivityState()
	{
		return this.state;
	}

	public void setOrderFillinItemManager(BaseOrderFillinItemManager manager)
	{
		this.manager = manager;
	}

	public BaseOrderFillinItemManager getManager()
	{
		return this.manager;
	}

	public BaseOrderFillinItem.FILLIN_ITEM_TYPE getItemType()
	{
		return this.itemType;
	}

}
