/*
 * Request option for listing grab tasks, filtered by an int type.
 */
package com.velralio.android.railway.grab.entity;

import com.velralio.android.railway.api.entity.BaseRailwayRequestOption;

public class GrabTaskListRequestOption extends BaseRailwayRequestOption {
    public int type;
}
