/*
 * Cancel order response adding stauts and wrapperId strings to the base fields.
 */
package com.velralio.android.railway.api.entity;

public class CancelOrderResult extends BaseRailwayResponse {

	public String stauts;
	public String wrapperId;

}
