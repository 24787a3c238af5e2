/*
 * Response data for a tip: title, content, type, show status, signKey and wrapperId, all public
 * string fields. Only content has a getter and setter, and its @JSONField sets the JSON key
 * explicitly to "content".
 */
package com.velralio.android.railway.api.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class GetTipResult extends BaseRailwayResponse {

    public String title; //提示标题
    @JSONField(name = "content")
    public String content; //具体说明
    public String type; //类别
    public String showStatus;
    public String signKey;
    public String wrapperId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
