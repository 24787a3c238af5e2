/*
 * Response that pairs a list of TrainNoSeat entries with a queryKey string, both held as public
 * fields.
 */
package com.velralio.android.railway.api.entity;

import com.velralio.android.railway.entity.TrainNoSeat;

import java.util.List;

public class GetTrainNoSeatResult extends BaseRailwayResponse {

    public List<TrainNoSeat> trainNoSeatList;
    public String queryKey;
}
