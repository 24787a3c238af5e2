/*
 * Request options selecting content by channel, page, position and product line, with a flag for
 * GET requests and a fixed serialization version.
 */
package com.velralio.android.railway.api.entity;

public class GetContentResourceRequestOption extends BaseRailwayRequestOption {
    private static final long serialVersionUID = 278429679837860777L;
    public String channel;
    public String page;
    public String positionId;
    public String productLine;
    public boolean isGetRequest;
}
