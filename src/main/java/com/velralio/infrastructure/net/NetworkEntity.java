package com.velralio.infrastructure.net;

/**
 * The active network as NetUtils.getNetworkInfo reads it; -1 as type: none or another kind.
 */
public class NetworkEntity {
    public int networkType = -1;
    public int networkSubType;
    public boolean isWap;
    public String wapProxyServer;
}
