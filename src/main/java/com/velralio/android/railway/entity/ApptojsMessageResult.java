package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Result of sendMessage handed back to the page's JavaScript as JSON with keys error and msg.
 */
public class ApptojsMessageResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int error;

    private String msg;

    @JSONField(name = "error")
    public int getError() {
        return error;
    }

    @JSONField(name = "error")
    public void setError(int error) {
        this.error = error;
    }

    @JSONField(name = "msg")
    public String getMsg() {
        return msg;
    }

    @JSONField(name = "msg")
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
