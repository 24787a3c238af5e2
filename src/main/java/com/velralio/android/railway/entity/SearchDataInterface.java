/*
 * Gives a search entry a display name and its group of hotel search child entries.
 */
package com.velralio.android.railway.entity;

import com.velralio.infrastructure.entity.Group;

public interface SearchDataInterface {

	String getName();
	
	Group<HotelSearchChildDataInfo> getChildDataInfos();
}
