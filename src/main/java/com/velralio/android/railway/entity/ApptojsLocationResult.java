/*
 * A location reply parsed with fastjson: an int error code, a message and a LocationData payload
 * holding a timestamp and Coords. JSONField annotations bind each accessor pair to the JSON keys
 * "data", "error" and "msg".
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ApptojsLocationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private LocationData data;
    
    private int error;
    
    private String msg;

    /**
     * The accessor names say LocationData, but JSONField binds them to the key "data".
     */
    @JSONField(name = "data")
    public LocationData getLocationData() {
        return data;
    }

    @JSONField(name = "data")
    public void setLocationData(LocationData locationData) {
        this.data = locationData;
    }

	@JSONField(name = "error")
	public int getError() {
		return error;
	}
	@JSONField(name = "error")
	public void setError(int error) {
		this.error = error;
	}
	
	@JSONField(name = "msg")
	public String getMsg() {
		return msg;
	}
	@JSONField(name = "msg")
	public void setMsg(String msg) {
		this.msg = msg;
	}

    
    
}
