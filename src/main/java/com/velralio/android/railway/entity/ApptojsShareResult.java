/*
 * Two-field bean for fastjson: data carries the ShareData and error an int code, and the
 * annotations fix the JSON names independently of the bean naming.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Handed back to the page's JavaScript as JSON with keys data and error.
 */
public class ApptojsShareResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private ShareData data;

    /**
     * 0 until setError is called.
     */
    private int error;

    @JSONField(name = "data")
    public ShareData getData() {
        return data;
    }

    @JSONField(name = "data")
    public void setData(ShareData data) {
        this.data = data;
    }

    @JSONField(name = "error")
    public int getError() {
        return error;
    }

    @JSONField(name = "error")
    public void setError(int error) {
        this.error = error;
    }
}
