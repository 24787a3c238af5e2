// Stand-in for the WeChat open SDK's API (com.tencent.mm.sdk.openapi.IWXAPI).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** The API level of the installed WeChat, 0 when it is not installed. */
    int getWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);
}
