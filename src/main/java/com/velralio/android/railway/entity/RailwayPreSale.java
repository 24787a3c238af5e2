/*
 * Describes one sale window with its start and end in two forms, a short pair and a full-format
 * pair, plus an isActive flag, all mapped to JSON keys through @JSONField on the accessors. The
 * times are Strings and are not parsed or compared here.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RailwayPreSale implements Serializable {

    private static final long serialVersionUID = 1L;
    // 开始/结束时间
    private String start;
    private String end;
    // 开始/结束强格式时间
    private String startAll;
    private String endAll;

    private boolean isActive;

    @JSONField(name = "start")
    public String getStart() {
        return start;
    }

    @JSONField(name = "start")
    public void setStart(String start) {
        this.start = start;
    }

    @JSONField(name = "end")
    public String getEnd() {
        return end;
    }

    @JSONField(name = "end")
    public void setEnd(String end) {
        this.end = end;
    }

    @JSONField(name = "startAll")
    public String getStartAll() {
        return startAll;
    }

    @JSONField(name = "startAll")
    public void setStartAll(String startAll) {
        this.startAll = startAll;
    }

    @JSONField(name = "endAll")
    public String getEndAll() {
        return endAll;
    }

    @JSONField(name = "endAll")
    public void setEndAll(String endAll) {
        this.endAll = endAll;
    }

    /**
     * The annotation keeps the key as isActive, whereas the bean property name derived from an
     * is-prefixed boolean getter would be active.
     */
    @JSONField(name = "isActive")
    public boolean isActive() {
        return isActive;
    }

    @JSONField(name = "isActive")
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

}
