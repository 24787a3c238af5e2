package com.velralio.android.railway.api.entity;

/**
 * This lowercase cardNo is a String and is separate from the inherited long CardNo.
 */
public class BonusChargeRequestOption extends BaseRailwayRequestOption {

//    	<code> 是	YES	1
//    <gorderId> 是	YES	2
    public String cardNo;
    
    public String gorderId;
    
}
