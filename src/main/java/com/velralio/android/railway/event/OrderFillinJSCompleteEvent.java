/*
 * Event wrapping one OrderFillinJsInsuranceEntity, set at construction and returned by getEntity;
 * having no setter, the field is never replaced afterwards.
 */
package com.velralio.android.railway.event;

import com.velralio.android.railway.entity.OrderFillinJsInsuranceEntity;

public class OrderFillinJSCompleteEvent extends BaseEvent
{

	private OrderFillinJsInsuranceEntity entity;

	public OrderFillinJSCompleteEvent(OrderFillinJsInsuranceEntity entity)
	{
		super();
		this.entity = entity;
	}

	public OrderFillinJsInsuranceEntity getEntity()
	{
		return entity;
	}

}
