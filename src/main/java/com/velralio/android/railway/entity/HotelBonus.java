package com.velralio.android.railway.entity;

import java.io.Serializable;

public class HotelBonus implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to false until set; getSantisfied and setSantisfied wrap this same field.
	 */
	public boolean isSantisfied;

	/**
	 * @return the isSantisfied
	 */
	public boolean getSantisfied()
	{
		return isSantisfied;
	}

	/**
	 * @param isSantisfied
	 *            the isSantisfied to set
	 */
	public void setSantisfied(boolean isSantisfied)
	{
		this.isSantisfied = isSantisfied;
	}
}
