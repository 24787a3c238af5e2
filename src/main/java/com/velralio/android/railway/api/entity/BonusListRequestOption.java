/*
 * Bonus list request whose incomeType is "102" unless the caller overwrites it.
 */
package com.velralio.android.railway.api.entity;

public class BonusListRequestOption extends BaseRailwayRequestOption {

    public String incomeType = "102";
    
}
