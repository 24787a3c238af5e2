/*
 * Response listing grab tasks, each the same GrabTaskDetail that the detail response holds.
 */
package com.velralio.android.railway.grab.entity;

import com.velralio.android.railway.api.entity.BaseRailwayResponse;

import java.util.ArrayList;

public class GrabTaskListResult extends BaseRailwayResponse {
    public ArrayList<GrabTaskDetailResult.GrabTaskDetail> list;
}
