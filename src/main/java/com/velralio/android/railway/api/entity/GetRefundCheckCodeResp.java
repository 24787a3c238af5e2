/*
 * Plain data holder that extends BaseRailwayResponse with a status code, a need flag and two
 * string fields.
 */
package com.velralio.android.railway.api.entity;

public class GetRefundCheckCodeResp extends BaseRailwayResponse {

    public int status;
    public boolean isNeed;
    public String checkCodeStream;
    public String wrapperId;

}
