/*
 * Request option that names the one grab task to delete by its taskId.
 */
package com.velralio.android.railway.api.entity;

public class GrabTaskDeleteRequestOption extends BaseRailwayRequestOption{
  public String taskId;
}
