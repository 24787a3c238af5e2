/*
 * Receives the bound request after the loading dialog cancels it.
 */
package com.velralio.framework.utils.dialogutil;

import com.velralio.framework.netmid.ElongRequest;

public interface IHttpLoadingCloseListener
{
    void onHttpClose(ElongRequest request);
}
