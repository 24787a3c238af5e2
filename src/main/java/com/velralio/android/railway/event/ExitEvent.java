/*
 * Event carrying a single int version, fixed at construction and read back through getVersion.
 */
package com.velralio.android.railway.event;

public class ExitEvent extends BaseEvent
{

	private int mVersion;

	public ExitEvent(int version)
	{
		this.mVersion = version;
	}

	public int getVersion()
	{
		return mVersion;
	}
}
