/*
 * Request option whose clientType defaults to "android"; isGetRequest takes Java's default of
 * false unless set.
 */
package com.velralio.android.railway.api.entity;

public class IsOperatedRequestOption extends BaseRailwayRequestOption {
    public String clientType = "android";
    public boolean isGetRequest ;
}
