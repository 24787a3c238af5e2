/*
 * Request option that carries only a signKey string; GetTipResult returns a field of the same
 * name.
 */
package com.velralio.android.railway.api.entity;

public class GetTipRequestOption extends BaseRailwayRequestOption {

    public String signKey;

}
