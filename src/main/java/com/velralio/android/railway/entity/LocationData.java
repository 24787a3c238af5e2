/*
 * The timestamp and Coords of one location fix, carried as the data payload of
 * ApptojsLocationResult.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LocationData implements Serializable {
    private static final long serialVersionUID = 1L;

    private long timestamp;

	private Coords coords;
    
    /**
     * The accessors are named getTime and setTime, but JSONField binds them to the key
     * "timestamp".
     */
    @JSONField(name = "timestamp")
	public long getTime() {
		return timestamp;
	}
	@JSONField(name = "timestamp")
	public void setTime(long time) {
		this.timestamp = time;
	}
	
	@JSONField(name = "coords")
	public Coords getCoords() {
		return coords;
	}
	@JSONField(name = "coords")
	public void setCoords(Coords coords) {
		this.coords = coords;
	}

}
