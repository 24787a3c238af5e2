/*
 * Bind status request with no fields of its own; only the inherited base fields are sent.
 */
package com.velralio.android.railway.api.entity;

public class Get12306BindStatusRequestOption extends BaseRailwayRequestOption {

    public Get12306BindStatusRequestOption() {
        super();
    }
    // 登录后获取到的userToken
    // optional string userToken = 1;
}
