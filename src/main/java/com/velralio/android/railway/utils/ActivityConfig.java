/*
 * Maps three activity names to the package each one lives in. getActivityName returns the enum
 * constant's own name through toString, and for all three constants that name matches the
 * activityName given to the constructor.
 */
package com.velralio.android.railway.utils;

public enum ActivityConfig {
	HotelDetailsActivity("com.velralio.android.hotel", "HotelDetailsActivity"),
	HotelListActivity("com.velralio.android.hotel", "HotelListActivity"),
	MyElongOrderListActivity("com.velralio.android.myelong", "MyElongOrderListActivity");

	private String packageName;
	private String activityName;

	ActivityConfig(String packageName, String activityName) {
		setActivityName(activityName);
		setPackageName(packageName);
	}

	public String getPackageName() {
		return packageName;
	}

	public String getActivityName() {
		return toString();
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
}
