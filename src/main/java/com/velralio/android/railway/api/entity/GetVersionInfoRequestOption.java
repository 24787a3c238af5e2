/*
 * Request option for a version-info call; its only field is a GET-request flag.
 */
package com.velralio.android.railway.api.entity;

public class GetVersionInfoRequestOption extends BaseRailwayRequestOption {

  public boolean isGetRequest;

}
