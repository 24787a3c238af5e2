/*
 * Holds eight text values for one weather entry, four for daytime and four for night, each read
 * and written through a plain getter and setter. No setter checks or converts its input, so any
 * string, including null, is stored and returned as given.
 */
package com.velralio.android.railway.entity;

public class WeatherList {

	/**
	 * Daytime values come first and night values start at nightMP; the two groups use matching
	 * name endings, so each daytime field has a night field of the same kind.
	 */
	private String dayTimeMP;

	private String dayTimeTemperature;

	private String dayTimeWD;

	private String dayTimeWP;

	private String nightMP;

	private String nightTemperature;

	private String nightWD;

	private String nightWP;

	public String getDayTimeMP() {
		return dayTimeMP;
	}

	public void setDayTimeMP(String dayTimeMP) {
		this.dayTimeMP = dayTimeMP;
	}

	public String getDayTimeTemperature() {
		return dayTimeTemperature;
	}

	public void setDayTimeTemperature(String dayTimeTemperature) {
		this.dayTimeTemperature = dayTimeTemperature;
	}

	public String getDayTimeWD() {
		return dayTimeWD;
	}

	public void setDayTimeWD(String dayTimeWD) {
		this.dayTimeWD = dayTimeWD;
	}

	public String getDayTimeWP() {
		return dayTimeWP;
	}

	public void setDayTimeWP(String dayTimeWP) {
		this.dayTimeWP = dayTimeWP;
	}

	public String getNightMP() {
		return nightMP;
	}

	public void setNightMP(String nightMP) {
		this.nightMP = nightMP;
	}

	public String getNightTemperature() {
		return nightTemperature;
	}

	public void setNightTemperature(String nightTemperature) {
		this.nightTemperature = nightTemperature;
	}

	public String getNightWD() {
		return nightWD;
	}

	public void setNightWD(String nightWD) {
		this.nightWD = nightWD;
	}

	public String getNightWP() {
		return nightWP;
	}

	public void setNightWP(String nightWP) {
		this.nightWP = nightWP;
	}

}
