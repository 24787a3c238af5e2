/*
 * Callbacks from the error and timeout dialogs, each receiving the bound request.
 */
package com.velralio.framework.utils.dialogutil;

import com.velralio.framework.netmid.ElongRequest;

public interface IHttpErrorConfirmListener
{
    void onHttpErrorConfirm(ElongRequest request);
    
    /**
     * 继续
     */
    void onHttpContinue(ElongRequest request);
}
