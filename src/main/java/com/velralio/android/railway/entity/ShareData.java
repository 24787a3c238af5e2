/*
 * Holds an access token, an openId and a unionId mapped by @JSONField. The accessor names differ
 * from the keys: getOpenid and setOpenid map openId, while getSessionToken and setSessionToken
 * read and write the accessToken field under the key accessToken.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShareData implements Serializable {

    private static final long serialVersionUID = 1L;
    private String accessToken;
    private String openId;
    private String unionId;

    @JSONField(name = "unionId")
    public String getUnionId() {
        return unionId;
    }

    @JSONField(name = "unionId")
    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    @JSONField(name = "openId")
    public String getOpenid() {
        return openId;
    }

    @JSONField(name = "openId")
    public void setOpenid(String openId) {
        this.openId = openId;
    }

    @JSONField(name = "accessToken")
    public String getSessionToken() {
        return accessToken;
    }

    @JSONField(name = "accessToken")
    public void setSessionToken(String sessionToken) {
        this.accessToken = sessionToken;
    }
}
