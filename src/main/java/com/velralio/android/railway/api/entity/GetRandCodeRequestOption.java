/*
 * Request options with a code type and user token for fetching a verification code.
 */
package com.velralio.android.railway.api.entity;

public class GetRandCodeRequestOption extends BaseRailwayRequestOption {
    public String type;
    public String userToken;
}
