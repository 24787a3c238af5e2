/*
 * Request parameters for a paged address-list call: page index and size, device, channel and pwd.
 */
package com.velralio.android.railway.api.entity;

public class GetAddressListReqOption extends BaseRailwayRequestOption {
    public int PageIndex;
    public int PageSize;
    public String DeviceId;
    public String ChannelId;
    public String pwd;
}
