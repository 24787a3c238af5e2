/*
 * Request options that add a task id and an int type to the base railway request options.
 */
package com.velralio.android.railway.grab.entity;

import com.velralio.android.railway.api.entity.BaseRailwayRequestOption;

public class GrabTaskResetRequestOption extends BaseRailwayRequestOption{

    public String id;
    public int type;

}
