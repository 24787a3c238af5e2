/*
 * Request options that add a task id to the base railway request options.
 */
package com.velralio.android.railway.grab.entity;

import com.velralio.android.railway.api.entity.BaseRailwayRequestOption;

public class GrabTaskDetailRequestOption extends BaseRailwayRequestOption{

    public String id;

}
