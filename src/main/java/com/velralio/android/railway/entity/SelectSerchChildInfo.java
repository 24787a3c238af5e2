/*
 * Wraps the Group of HotelSearchChildDataInfo passed to the constructor and keeps that same
 * reference, not a copy, so later changes to the Group are visible here.
 */
package com.velralio.android.railway.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;
import com.velralio.infrastructure.entity.Group;

import java.io.Serializable;

public class SelectSerchChildInfo  implements Serializable,ElongTravelEntity {
	 private Group <HotelSearchChildDataInfo> childDataInfos ;
	 
	 public SelectSerchChildInfo(Group <HotelSearchChildDataInfo> childDataInfos){
		 this.childDataInfos = childDataInfos;
	 }

	public Group<HotelSearchChildDataInfo> getChildDataInfos() {
		return childDataInfos;
	}

	public void setChildDataInfos(Group<HotelSearchChildDataInfo> childDataInfos) {
		this.childDataInfos = childDataInfos;
	}
	

	@Override
	public String toString() {
		// String concatenation uses the Group's toString, or prints null when no Group is set.
		return "SelectSerchChildInfo [childDataInfos=" + childDataInfos + "]";
	}
}
