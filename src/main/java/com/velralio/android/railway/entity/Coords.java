/*
 * A position fix parsed from JSON: accuracy as a float, latitude and longitude as doubles. Each
 * getter and setter pair is bound by JSONField to the key of the same name.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Coords implements Serializable {
    private static final long serialVersionUID = 1L;
    private float accuracy;
    /**
     * A missing key leaves the default 0.0, which looks the same as a real zero coordinate.
     */
    private double latitude;
    private double longitude;

    @JSONField(name = "accuracy")
	public float getAccuracy() {
		return accuracy;
	}

    @JSONField(name = "accuracy")
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

    @JSONField(name = "latitude")
	public double getLatitude() {
		return latitude;
	}

    @JSONField(name = "latitude")
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

    @JSONField(name = "longitude")
	public double getLongitude() {
		return longitude;
	}

    @JSONField(name = "longitude")
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
