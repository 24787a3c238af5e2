/*
 * Abstract base for app events, letting any subclass carry an optional Bundle through setData and
 * getData.
 */
package com.velralio.android.railway.event;

import android.os.Bundle;

public abstract class BaseEvent
{

	/**
	 * Stays null until setData is called, so getData returns null for events that never got a
	 * bundle.
	 */
	private Bundle	mBundle;

	public BaseEvent()
	{

	}

	public void setData(Bundle bundle)
	{
		this.mBundle = bundle;
	}

	public Bundle getData()
	{
		return this.mBundle;
	}

}
