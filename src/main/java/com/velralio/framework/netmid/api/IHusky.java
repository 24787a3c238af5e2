package com.velralio.framework.netmid.api;

/**
 * One server interface: the request goes to getUrl() + getName().
 */
public interface IHusky {

    String getName();

    String getUrl();

    ReqType getType();

    /**
     * 0: never cancelled when the screen pauses or closes.
     */
    int getQueneLev();
}
