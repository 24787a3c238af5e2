/*
 * Response carrying the saved passenger list; the field is public and may be null.
 */
package com.velralio.android.railway.api.entity;

import com.velralio.android.railway.entity.Passenger;

import java.util.List;

public class GetPassengersResult extends BaseRailwayResponse {

    /**
     * 联系人数据
     */
    public List<Passenger> passengers;
}
